/*
 * Tests how init fetches /sdk/config when the server is unreachable: retries two seconds apart,
 * the switch to the backup URL, the failure count kept in memory, and giving up after ten failures
 * with a toast. Failures are counted as "onFailed " lines under the TfzSDK tag, and the main
 * looper's clock is advanced between attempts. It also checks that a login asked for during these
 * failures proceeds once config loads, and how login_swift is resolved.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.ay.sdk.SdkTestBase;
import com.ay.sdk.api.AYSDK;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerUrls;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ConfigTest extends SdkTestBase {
    /**
     * Address used for config requests that are meant to fail.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    private static final String RETRYING = "Connection failed, reconnecting…";

    /**
     * Counts TfzSDK log lines that begin with part, across everything logged so far in the test.
     */
    private static long count(String part) {
        return ShadowLog.getLogsForTag("TfzSDK").stream().filter(l -> l.msg.startsWith(part)).count();
    }

    private void failure(int n) {
        // Retries after the first one wait on the main looper, so its clock is moved 2 s ahead to
        // start the next attempt before waiting for that failure to be logged.
        if (n > 1) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> count("onFailed ") == n);
    }

    private void start() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        failure(1);
    }

    @Test
    public void failedConfigIsRetriedThenTriedOnTheBackupUrlAndGivenUpAtTheTenth() {
        ServerUrls.baseUrl = DEAD;
        ServerUrls.backupUrl = DEAD + "backup/";
        start();
        // 1990 ms falls just short of the 2 s retry delay, so no handleMessage line may appear
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertEquals(0, count("handleMessage"));
        failure(2);
        failure(3);
        // By the third failure the backup URL has been stored as base_url.
        assertEquals(DEAD + "backup/", sp().get("base_url", ""));
        for (int i = 4; i <= 10; i++) failure(i);
        assertEquals("Cannot connect to the server. Please contact customer service.", ShadowToast.getTextOfLatestToast());
        // Ten failures mean nine scheduled retries; advancing 10 s more shows that no further
        // retry was scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(9, count("handleMessage"));
    }

    @Test
    public void failuresAreCountedInMemoryAndTheFirstTwoKeepTheBaseUrl() {
        // A stored count of 9 has no effect: the first failure still toasts the retry message,
        // because the count is kept in memory.
        sp().put("config_err_count", 9);
        ServerUrls.baseUrl = DEAD;
        start();
        assertEquals(RETRYING, ShadowToast.getTextOfLatestToast());
        failure(2);
        // After two failures the unreachable baseUrl is still in use and nothing is stored as
        // base_url.
        assertEquals(DEAD, ServerUrls.baseUrl);
        assertEquals("", sp().get("base_url", ""));
        failure(3);
        // backupUrl is still the live server set in startServer, so the attempt after the third
        // failure goes there and succeeds, storing that URL and resetting the stored count to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> logged("TfzSDK", "onResult:init success"));
        assertEquals(server.baseUrl(), sp().get("base_url", ""));
        assertEquals(0, (int) sp().get("config_err_count", -1));
    }

    @Test
    public void aLoginAskedBeforeConfigHasLoadedFollowsOnceItHas() {
        ServerUrls.baseUrl = DEAD;
        start();
        // A reachable URL is restored after the first failure, and login is then asked for while
        // config is still pending.
        ServerUrls.baseUrl = server.baseUrl();
        AYSDK.getInstance().login(game.get(), null);
        await(() -> logged("TfzSDK", "LoginLauncher show agreement"));
    }

    /**
     * Sets the server's value and the stored value, fetches config again, waits for one more init
     * success and returns the stored login_swift.
     */
    private String loginSwift(String fromServer, String stored) {
        server.config.addProperty("login_swift", fromServer);
        sp().put("login_swift", stored);
        long inits = count("onResult:init success");
        TfzConnectSDK.getInstance().getConfigApi();
        await(() -> count("onResult:init success") > inits);
        return sp().get("login_swift", "");
    }

    @Test
    public void loginSwiftIsResolvedFromConfigChannelAndStoredValue() {
        Bundle meta = new Bundle(TfzSDK.getInstance().developInfo);
        meta.putString("TFZ_CHANNEL", "channel.ChannelUser");
        TfzSDK.getInstance().developInfo = meta;
        launch();
        // In channel mode an empty or "null" server value gives "1", "0" gives "0" unless "1" was
        // already stored, and without the channel "0" still gives "1".
        assertEquals("1", loginSwift("", ""));
        assertEquals("1", loginSwift("null", ""));
        assertEquals("0", loginSwift("0", ""));
        assertEquals("1", loginSwift("0", "1"));
        // meta is the Bundle that developInfo now holds, so removing the key turns channel mode
        // off for the next fetch.
        meta.remove("TFZ_CHANNEL");
        assertEquals("1", loginSwift("0", ""));
    }
}
