/*
 * Checks channel mode, chosen by adding TFZ_CHANNEL to TfzSDK.developInfo before launch, in which
 * init, login, logout and exit go through the channel.ChannelUser plugin. It also checks which
 * TfzSDK result codes and auth results are passed on to the game's callback.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ay.sdk.SdkTestBase;
import com.ay.sdk.api.AYSDK;
import com.google.gson.JsonObject;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelTest extends SdkTestBase {

    @Test
    public void channelModePassesInitLoginLogoutAndExitThroughThePlugin() {
        // A copy with TFZ_CHANNEL added replaces developInfo before launch(), so init already sees
        // the channel.
        Bundle meta = new Bundle(TfzSDK.getInstance().developInfo);
        meta.putString("TFZ_CHANNEL", "channel.ChannelUser");
        TfzSDK.getInstance().developInfo = meta;
        server.config.addProperty("login_swift", "0");
        UnityPlayerActivity activity = launch();
        assertTrue(logged("Channel", "init, channel user ch"));
        assertEquals("0", sp().get("login_swift", ""));

        AYSDK.getInstance().login(activity, null);
        // Waits until the server has made a user and exactly one callback, the login result, has
        // arrived.
        await(() -> !server.users.isEmpty() && callbacks.size() == 1);
        JsonObject user = server.users.values().iterator().next();
        assertEquals("channel", user.get("type").getAsString());
        // The login result's text carries the token and uid that the server gave the new user.
        assertTrue(callbacks.get(0).contains("token='" + user.get("token").getAsString() + "', userID='"
                + user.get("uid").getAsString() + "'"));

        AYSDK.getInstance().logout(activity);
        await(() -> callbacks.contains("onLogoutResult(8)"));
        assertTrue(logged("Channel", "logout ch"));

        AtomicInteger exits = new AtomicInteger();
        AYSDK.getInstance().exit(activity, exits::incrementAndGet);
        // In channel mode, exit calls the listener directly: no confirm dialog appears and the
        // activity keeps running.
        await(() -> exits.get() == 1);
        assertTrue(logged("Channel", "exit"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sdkResultsReachTheGameOnlyForKnownCodesAndSuccessfulTokens() {
        launch();
        TfzSDK sdk = TfzSDK.getInstance();
        // Codes 1, 8, 10, 11, 33 and 48 are passed on, while 0, 2, 9, 12 and 47 are dropped, as
        // the list asserted below shows.
        for (int code : new int[]{1, 8, 10, 11, 33, 48, 0, 2, 9, 12, 47}) sdk.onResult(code, "");
        TfzToken token = new TfzToken();
        // A token not marked successful sends nothing, so six entries remain; after setSuc(true)
        // the seventh entry is the login result.
        sdk.onAuthResult(token);
        assertEquals(Arrays.asList("onInitResult(1)", "onLogoutResult(8)", "onPayResult(10)", "onPayResult(11)",
                "onPayResult(33)", "onPayResult(48)"), new ArrayList<>(callbacks));
        token.setSuc(true);
        sdk.onAuthResult(token);
        assertTrue(callbacks.get(6).startsWith("onLoginResult("));
    }
}
