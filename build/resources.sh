#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after copy-dependencies put the AARs in target/aar
# (main) and target/aar-test (main + test). Unpacks each AAR's classes.jar (main ones into target/classes,
# test-only ones into target/test-classes), then aapt makes R.java (com.ay.sdk + each AAR's package),
# target/res/resources.ap_, and the test_config.properties through which Robolectric finds them.
set -euo pipefail
ROOT=${1:-.}; ROOT=$(cd "$ROOT" && pwd); T=$ROOT/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/res" "$T/aar-x"

unpack() { # $1 = aar, $2 = where its classes go
  local d=$T/aar-x/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$1")
    # aapt 1 does not know <id name="x"/> in values files
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
  fi
  local mark=$2/.aar-$(basename "$1" .aar)
  if [ -f "$d/classes.jar" ] && [ ! -e "$mark" ]; then
    (cd "$2" && jar xf "$d/classes.jar" && rm -f META-INF/MANIFEST.MF) && touch "$mark"
  fi
  return 0
}

RES=(); PKGS=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" "$T/classes"
  d=$T/aar-x/$(basename "$aar" .aar)
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aar-test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aar/$(basename "$aar")" ] && unpack "$aar" "$T/test-classes"
done

[ -d "$ROOT/src/main/res" ] && RES=(-S "$ROOT/src/main/res" "${RES[@]}")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
AP=$T/res/resources.ap_
# aapt again only when the manifest or src/main/res changed (a new R.java makes javac rebuild everything)
if [ ! -e "$AP" ] || [ ! -e "$T/generated-sources/r/com/ay/sdk/R.java" ] || [ -n "$(find "$ROOT/src/main/AndroidManifest.xml" "$ROOT/src/main/res" -newer "$AP" 2>/dev/null | head -1)" ]; then
aapt package -f -m --auto-add-overlay ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FW" -F "$AP"
fi

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$AP
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.ay.sdk
PROPS
