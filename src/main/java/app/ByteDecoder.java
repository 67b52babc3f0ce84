package app;

import java.nio.charset.StandardCharsets;

// Decodes nothing here: hands back the string's own UTF-8 bytes, nothing more.
public final class ByteDecoder {

    public static byte[] decode(String str, int flags) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
