/*
 * Base class for the Robolectric SDK tests. Before each test it starts a TfzServer on loopback and
 * points every ServerUrls field at it. After each test it stops the server and resets static SDK
 * state by reflection. Tests call launch() first: it builds UnityPlayerActivity, waits for the
 * init log line and then installs the recording proxy over the game's callback, and login() relies
 * on that order. await() drives the main looper so results posted there become visible, and
 * callbacks is the shared record that tests assert on.
 */
package com.ay.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ay.sdk.api.AYSDK;
import com.ay.sdk.billing.GooglePlayBilling;
import com.ay.sdk.event.Event;
import com.ay.sdk.listener.ListenerManage;
import com.android.billingclient.api.BillingClient;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.info.AppInfoManager;
import com.ralrirex.mobile.info.ExtraDataManager;
import com.ralrirex.mobile.info.UserInfoManager;
import com.ralrirex.mobile.thirdSDK.FacebookLoginManager;
import com.ralrirex.mobile.thirdSDK.GoogleLoginManager;
import com.ralrirex.mobile.thirdSDK.TopOnAdManager;
import com.ralrirex.mobile.ui.LoginLauncher;
import com.ralrirex.mobile.ui.LoginUiManager;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.unity3d.player.DgsdkUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.TfzServer;

/**
 * Runs the game as the device would: the server stand-in on loopback, SPApp as the application, and
 * UnityPlayerActivity launched by Robolectric. Static SDK state is cleared after each test, as a new
 * process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Created anew in startServer and stopped in stopServer; subclasses read and change its
     * config, users, orders and activeDevices.
     */
    protected TfzServer server;
    /**
     * Set by launch() or directly by subclasses; keeps the game activity's lifecycle so a test can
     * pause, stop and destroy it.
     */
    protected ActivityController<UnityPlayerActivity> game;
    /** What reached the game's TfzSDKCallBack, e.g. "onPayResult(11)". */
    protected final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() {
        LogUtil.showLog();
        // A fixed ANDROID_ID so device-specific logic sees a known id; UpdateTest compares
        // updateImei lists against this same value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3a9c2e7d1b4a60");
        // The server's addresses are read back through baseUrl() and socketPort() below, so no
        // port is hard-coded here.
        server = TfzServer.start(0, 0);
        // The server answers /sdk/config from this JSON object; tests add or override properties
        // in it before building the activity.
        server.config.addProperty("adult_verify", "0");
        // These are static fields read by the SDK, so they must be set before the activity is
        // built; ConfigTest later overwrites baseUrl with an unreachable address.
        ServerUrls.baseUrl = server.baseUrl();
        ServerUrls.backupUrl = server.baseUrl();
        ServerUrls.PAY_URL = server.baseUrl() + "pay/page";
        ServerUrls.SOCKET = "127.0.0.1:" + server.socketPort();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        BillingClient.resetTestState();
        // Each listed class has its writable statics reset, so the next test builds new singletons
        // and listeners as a fresh process would.
        for (Class<?> c : Arrays.asList(AYSDK.class, TfzConnectSDK.class, TfzSDK.class, TfzPlatform.class,
                DgsdkUtil.class, LoginUiManager.class, LoginLauncher.class, GoogleLoginManager.class,
                FacebookLoginManager.class, TopOnAdManager.class, ThreeFiveZeroUser.class, AppInfoManager.class,
                UserInfoManager.class, ExtraDataManager.class, ListenerManage.class, GooglePlayBilling.class,
                Event.class, TfzRealNamePop.class, UnityPlayerActivity.class)) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Final fields cannot be written, and TAG and back_obj_name keep their values;
                // every other static field of these classes is written below.
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().equals("TAG")
                        || f.getName().equals("back_obj_name")) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                // Only boolean, int and long primitives get a zero value; every reference field,
                // including singleton instances, becomes null.
                f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
            }
        }
        // Not among the classes above and set to -100_000L rather than 0, a time long before any
        // clock value reached in a test.
        Field last = ToolUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, -100_000L);
    }

    /** Launches the game activity (SPApp → AYSDK.init → /sdk/config) and waits for the init result. */
    protected UnityPlayerActivity launch() {
        // setup() runs create, start and resume; SDK init starts from there and its server answers
        // arrive on the main looper, which await() drains.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Init is detected from the TfzSDK log line, not from a callback: the recording proxy is
        // installed only after this, so onInitResult never appears in callbacks.
        await(() -> logged("TfzSDK", "onResult:init success"));
        // Must follow init, because it wraps whichever callback TfzConnectSDK holds at this
        // moment.
        record();
        return game.get();
    }

    /** Wraps the game's callback so what reaches it is recorded; it is still called. */
    protected void record() {
        // Read before replacing it, so the proxy can forward to the game's own callback.
        TfzSDKCallBack real = TfzConnectSDK.getmSDKCallBack();
        TfzSDKCallBack proxy = (TfzSDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TfzSDKCallBack.class}, (p, m, args) -> {
                    // Recorded as method name plus arguments with brackets turned into
                    // parentheses: a call with 11 becomes "onPayResult(11)", and a call with no
                    // arguments becomes "onExit()".
                    callbacks.add(m.getName() + (args == null ? "()" : Arrays.toString(args)
                            .replace('[', '(').replace(']', ')')));
                    // The game's callback still runs, and its return value is handed back
                    // unchanged.
                    return m.invoke(real, args);
                });
        try {
            // Written straight into the static field so every later SDK call reaches the proxy;
            // stopServer clears it again after the test.
            Field f = TfzConnectSDK.class.getDeclaredField("mSDKCallBack");
            f.setAccessible(true);
            f.set(null, proxy);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with the Google stand-in through the login dialog's path, the agreement already given. */
    protected void login(Activity a) {
        // With agreement stored in advance the dialog needs no checkbox step; LoginTest exercises
        // that step itself.
        sp().put("agree_protocol", true);
        AYSDK.getInstance().login(a, null);
        // Lets the posted login dialog come up before the sign-in path is driven.
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the manager as the dialog's button would, instead of clicking a view.
        GoogleLoginManager.getInstance().login(a, false);
        // Robolectric only records the started sign-in activity and never runs it, so its intent
        // is sent back as result data with RESULT_OK to complete sign-in.
        Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, signIn);
        // Waits on the proxy's record, so record() must already have run, as launch() ensures.
        await(() -> callbacks.toString().contains("onLoginResult"));
    }

    /** Lets the main looper run (HTTP answers are posted there) until cond holds, for at most 10 s. */
    protected void await(BooleanSupplier cond) {
        // Wall-clock deadline of 10 s; each round idles the main looper and then sleeps 10 ms so
        // server threads can answer.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after idling, so even a condition that already holds
            // costs one idle pass.
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out; log: " + ShadowLog.getLogs().size() + " lines, callbacks " + callbacks);
    }

    /**
     * True when any message under tag contains part; entries with a null message are skipped.
     */
    protected static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(part)) return true;
        }
        return false;
    }

    /**
     * The application's preferences, used by tests both to seed stored values such as
     * agree_protocol and to read back what the SDK stored.
     */
    protected static SpHelperUtil sp() {
        return SpHelperUtil.getInstance(RuntimeEnvironment.getApplication());
    }
}
