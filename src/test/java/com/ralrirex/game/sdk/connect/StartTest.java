/*
 * Checks that a plain launch initialises the SDK: the device is registered with the server,
 * login_swift and base_url are stored, and a /sdk/config request with version 1.0 is logged. It
 * also checks that splash resume reaches the SDK.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ay.sdk.SdkTestBase;
import com.ay.sdk.api.AYSDK;
import com.ralrirex.game.sdk.TfzSDK;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;

public class StartTest extends SdkTestBase {

    @Test
    public void launchingTheGameInitialisesTheSdk() {
        launch();
        assertTrue(logged("AppsFlyer", "tfzSampleAppsFlyerKey"));
        // activeDevices may fill after launch() returns, so it is awaited separately.
        await(() -> !server.activeDevices.isEmpty());
        assertEquals("1", sp().get("login_swift", ""));
        assertEquals(server.baseUrl(), sp().get("base_url", ""));
        // The logged request is JSON with escaped slashes, which is why the search text uses \/.
        assertTrue(logged("TfzSDK", "\"path\":\"\\/sdk\\/config\"") && logged("TfzSDK", "\"version\":\"1.0\""));
    }

    @Test
    public void splashResumeReachesTheSdkAsResume() {
        UnityPlayerActivity a = launch();
        AYSDK.getInstance().splashOnResume(a);
        TfzSDK.getInstance().showLifeCycleMethod();
        assertTrue(logged("TfzSDK", "splashOnResume"));
    }
}
