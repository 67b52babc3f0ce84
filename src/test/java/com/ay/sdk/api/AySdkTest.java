/*
 * Drives the AYSDK facade inside the launched game. It covers web login, bind, account check and
 * the policy page, each of which receives an empty address in this setup, and a purchase whose
 * empty extension must reach the server unchanged. It also calls LoginWebViewActivity's callbacks
 * directly. The first two tests go through launch() and login(), while the last builds the web
 * activity on its own.
 */
package com.ay.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ay.sdk.SdkTestBase;
import com.ay.sdk.listener.ISDKLoginListener;
import com.ay.sdk.listener.ListenerManage;
import com.ay.sdk.login.view.LoginWebViewActivity;
import com.ay.sdk.model.AYPayParams;
import com.ay.sdk.policy.PolicyActivity;
import com.ay.sdk.util.Utils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class AySdkTest extends SdkTestBase {

    @Test
    public void ayWebLoginBindCheckAndPolicyStopAtTheEmptyServerAddress() {
        UnityPlayerActivity a = launch();
        login(a);
        // After login() the AY web login screen is the next started activity; building it with
        // that intent fails because the address it is given has no scheme.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginWebViewActivity.class.getName(), web.getComponent().getClassName());
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(LoginWebViewActivity.class, web).create());
        // The message ends right after "for ", so the address handed over was empty.
        assertTrue(refused.getMessage().endsWith("no scheme was found for "));

        AYSDK.getInstance().bind(a, null);
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginWebViewActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("", false));
        assertTrue(logged("FacebookAppEvents", "Invalid app event name: ''"));

        // check throws IllegalArgumentException at once, before its callback is reached.
        assertThrows(IllegalArgumentException.class, () -> AYSDK.getInstance().check(a, ok -> { }));

        AYSDK.getInstance().openPolicy(a, 1);
        // PolicyActivity puts its WebView as the first child of the content view; for type 1 the
        // last URL it loaded is the empty string.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void payLeavesAnEmptyExtensionEmpty() {
        UnityPlayerActivity a = launch();
        login(a);
        AYPayParams params = new AYPayParams();
        params.setPrice("0.99");
        params.setGoogleId("gp_gems_60");
        params.setRoleId("42");
        params.setExtension("");
        // A null listener is passed, so the outcome is read from callbacks, where code 11 arrives.
        AYSDK.getInstance().pay(a, params, null);
        await(() -> callbacks.contains("onPayResult(11)"));
        // Only one order is made in this test, so the first value in the server's order map is
        // that order.
        assertEquals("", server.orders.values().iterator().next().get("extension").getAsString());
    }

    @Test
    public void webLoginScreenReportsFailedLoginsDeniedPermissionsAndFailedDownloads() {
        // Built with get() and no create(), so no lifecycle method has run before its callbacks
        // are called.
        LoginWebViewActivity web = Robolectric.buildActivity(LoginWebViewActivity.class).get();
        // No login listener is registered yet; this call must not throw and must reach no one.
        web.onLoginCallBack(null);
        List<String> told = new ArrayList<>();
        ListenerManage.getInstance().setILoginListener(new ISDKLoginListener() {
            public void onSuccess(String passport, String siteCode, String t, String c) { told.add("success"); }
            public void onFailed() { told.add("failed"); }
            public void onCancel() { told.add("cancel"); }
        });
        web.onLoginCallBack(null);
        // A null login result counts as a failure, so only onFailed is called.
        assertEquals(List.of("failed"), told);

        // Request code 115 answered with result 0 and no data; the test only requires that
        // handling it does not throw.
        Intent settings = new Intent("android.settings.SETTINGS");
        web.startActivityForResult(settings, 115);
        shadowOf(web).receiveResult(settings, 0, null);

        int[] result = {-1};
        String[] asked = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        // One of the two permissions is denied, so ret is 1 when the callback reads it.
        web.requestPermissions((code, ret) -> result[0] = ret, 1, asked);
        web.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, result[0]);

        File missingFolder = new File(web.getFilesDir(), "missing");
        // downloadFile returns null when the target folder does not exist.
        assertNull(Utils.downloadFile(ResponseBody.create(null, "apk"), missingFolder.getPath(), "app.apk"));
    }
}
