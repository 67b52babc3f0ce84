/*
 * Acts as a process-wide singleton that forwards game lifecycle, login, payment, logout, exit and
 * settings calls to TfzPlatform and turns its callbacks into the game's listeners. init must run
 * first: it registers one TfzSDKCallBack on the UI thread, and that callback reads the listeners
 * and token that login, pay and exit store in fields. A successful platform login starts
 * LoginWebViewActivity with the token, user id and timestamp; AppsFlyer and Facebook events and
 * policy pages are also launched from here.
 */
package com.ay.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.ay.sdk.request.service.IpChecker;
import com.ay.sdk.event.Event;
import com.ay.sdk.listener.IExitListener;
import com.ay.sdk.listener.IPayListener;
import com.ay.sdk.listener.ISDKLoginListener;
import com.ay.sdk.listener.IpListenner;
import com.ay.sdk.listener.ListenerManage;
import com.ay.sdk.login.view.LoginWebViewActivity;
import com.ay.sdk.model.AYPayParams;
import com.ay.sdk.model.AYUserExtraData;
import com.ay.sdk.policy.PolicyActivity;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;

import java.util.Map;

import static com.ay.sdk.StringDecoder.decode;

public class AYSDK {

    public static final int ORDER_BEGIN = 3;
    public static final int ORDER_END = 4;
    public static int ORDER_STATUS;

    private static final String TAG = decode("");
    private static AYSDK sInstance = null;
    private static long mLastClickTime;
    private final long timeInterval = 10 * 1000;
    private IExitListener mIExitListener;
    private IPayListener mIPayListener;
    /**
     * Set by onLoginResult on every result, successful or not; stays null until the first one
     * arrives.
     */
    private TfzToken mTfzToken;
    private ISDKLoginListener mLoginListener;

    private AYSDK() {
    }

    /**
     * Created on first call and reused afterwards, so listeners and the token kept in fields
     * persist between calls.
     */
    public static AYSDK getInstance() {
        if (sInstance == null) {
            sInstance = new AYSDK();
        }

        return sInstance;
    }

    public void appsFlyerEvent(Context context, String eventName, Map<String, Object> values) {
        // When a token exists, the user id is put into the caller's map before logging, so values
        // must be mutable.
        if (mTfzToken !=null)
        values.put(decode(""), mTfzToken.getUserID());
        AppsFlyerLib.getInstance().logEvent(context,eventName, values);
    }

    private void loginAY(Activity activity, String token, String userId, String timestamp) {
        // Passes the platform token, user id and timestamp to LoginWebViewActivity as intent
        // extras.
        Intent intent = new Intent(activity, LoginWebViewActivity.class);
        intent.putExtra(decode(""), token);
        intent.putExtra(decode(""), userId);
        intent.putExtra(decode(""), timestamp);
        activity.startActivity(intent);
        Bundle parameters = new Bundle();
        parameters.putString(decode(""), decode(""));
    }

    public void attachBaseContext(Context base) {
        TfzPlatform.getInstance().tfzattachBaseContext(base);
    }

    public void bind(Activity activity, ISDKLoginListener loginListener) {
        // Stores the listener only in ListenerManage, not in mLoginListener, so a later platform
        // login failure reaches it only if login() set that field.
        ListenerManage.getInstance().setILoginListener(loginListener);
        Intent intent = new Intent(activity, LoginWebViewActivity.class);
        // A boolean extra is sent here in place of the token, user id and timestamp extras that
        // loginAY sends.
        intent.putExtra(decode(""), true);
        activity.startActivity(intent);
        Bundle parameters = new Bundle();
        parameters.putString(decode(""), decode(""));
        Event.getInstance().facebookEvent(activity, decode(""), parameters);
    }

    public void check(Activity activity, IpListenner ipListenner) {
        Log.e(TAG, decode(""));
        IpChecker checkIp = new IpChecker();
        // The inner listener logs the result, then relays it unchanged to the caller's listener,
        // which therefore must not be null.
        checkIp.checkIp(activity, new IpListenner() {

            @Override
            public void onSuccess(boolean isSuccess) {
                Log.e(decode(""), decode("") + isSuccess);
                ipListenner.onSuccess(isSuccess);
            }
        });
    }

    public void exit(Activity activity, IExitListener exitListener) {
        // Stored before tfzExit so the onExit callback registered by init can find it.
        mIExitListener = exitListener;
        TfzPlatform.getInstance().tfzExit(activity);
    }

    public void init(Activity activity, Bundle savedInstanceState) {
        // runOnUiThread runs at once when already on the UI thread and later otherwise, so callers
        // off the UI thread cannot assume the platform is ready on return.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TfzPlatform.getInstance().tfzInitSDK(activity, savedInstanceState, new TfzSDKCallBack() {

                    @Override
                    public void onBindState(String s, int i) {
                    }

                    @Override
                    public void onExit() {
                        if (mIExitListener != null) {
                            mIExitListener.onExit();
                        }
                    }

                    @Override
                    public void onInitResult(int statusCode) {
                        String tag;
                        String value;
                        // Status 1 selects one log tag; every other status selects the second.
                        if (statusCode == 1) {
                            tag = decode("");
                            value = "";
                        } else {
                            tag = decode("");
                            value = "";
                        }
                        Log.i(tag, decode(value));

                    }

                    @Override
                    public void onLoginResult(TfzToken tfzToken) {
                        // Stored before isSuc is checked, so even a failed result replaces an
                        // earlier token that appsFlyerEvent would use.
                        mTfzToken = tfzToken;
                        Log.i(decode(""), decode("") + tfzToken);
                        Log.i(decode(""), decode("") + tfzToken.getUserID());
                        Log.i(decode(""), decode("") + tfzToken.getTimestamp());
                        // Success moves on to the web login; failure calls onFailed only if
                        // login() recorded a listener, which bind() does not do.
                        if (tfzToken.isSuc()) {
                            loginAY(activity, tfzToken.getToken(), tfzToken.getUserID(), tfzToken.getTimestamp());
                        } else {
                            if (mLoginListener != null) {
                                mLoginListener.onFailed();
                            }
                        }

                    }

                    @Override
                    public void onLogoutResult(int i) {
                        Log.i(decode(""), decode(""));
                    }

                    @Override
                    public void onPayResult(int statusCode) {
                        // Only status 10 counts as success; other statuses notify nobody, and the
                        // listener stays set for later results.
                        if (mIPayListener != null && statusCode == 10) {
                            mIPayListener.onSuccess();
                        }
                    }

                });
            }
        });

    }

    public void login(Activity activity, ISDKLoginListener loginListener) {
        // Kept locally for failure reports from onLoginResult, as well as in ListenerManage.
        mLoginListener = loginListener;
        ListenerManage.getInstance().setILoginListener(loginListener);
        TfzPlatform.getInstance().tfzLogin(activity);
    }

    public void logout(Activity activity) {
        TfzPlatform.getInstance().tfzLogout(activity);
    }

    /**
     * This and the lifecycle methods after it pass their arguments to the matching TfzPlatform
     * call with no other work, so the host activity has to call each from its own callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzPlatform.getInstance().tfzOnActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        TfzPlatform.getInstance().tfzOnConfigurationChanged(configuration);
    }

    public void onDestroy() {
        TfzPlatform.getInstance().tfzOnDestroy();
    }

    public void onNewIntent(Intent intent) {
        TfzPlatform.getInstance().tfzOnNewIntent(intent);
    }

    public void onPause() {
        TfzPlatform.getInstance().tfzOnPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        TfzPlatform.getInstance().tfzOnRestart();
    }

    public void onResume() {
        TfzPlatform.getInstance().tfzOnResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        TfzPlatform.getInstance().tfzOnSaveInstanceState(outState);
    }

    public void onSplashNewIntent(Intent newIntent) {
        TfzPlatform.getInstance().tfzSplashNewIntent(newIntent);
    }

    public void onStart() {
        TfzPlatform.getInstance().tfzOnStart();
    }

    public void onStop() {
        TfzPlatform.getInstance().tfzOnStop();
    }

    public void openPolicy(Activity activity, int type) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        String value;
        // Types 1 to 3 each select a decoded value; any other type sends an empty string as the
        // extra.
        if (type == 1) {
            value = decode("");
        } else if (type == 2) {
            value = decode("");
        } else if (type == 3) {
            value = decode("");
        } else {
            value = "";
        }
        intent.putExtra(decode(""), value);
        activity.startActivity(intent);
    }

    public void pay(Activity activity, AYPayParams params, IPayListener payListener) {
        mIPayListener = payListener;

        String extension = params.getExtension();
        // Only a non-empty extension is rewritten: with googleId g1, roleId r7 and extension x, it
        // becomes g1, separator, r7, separator, x. params is changed in place, so passing the same
        // object to pay again wraps the extension a second time.
        if (!TextUtils.isEmpty(extension)) {

            String googleId = params.getGoogleId();
            String roleId = params.getRoleId();
            params.setExtension(googleId + decode("") + roleId + decode("") + extension);
        }

        TfzPlatform.getInstance().tfzPay(activity, params);
    }

    public void setting(Activity activity) {
        TfzPlatform.getInstance().tfzSetting(activity);
    }

    public void splashOnCreate(Activity splashActivity) {
        TfzPlatform.getInstance().tfzSplashOnCreate(splashActivity);
    }

    public void splashOnResume(Activity splashActivity) {
        TfzPlatform.getInstance().tfzSplashOnResume(splashActivity);
    }

    public void submitExtendData(Activity activity, AYUserExtraData userExtraData) {
        // The extra data goes to the platform unchanged.
        TfzPlatform.getInstance().tfzSubmitExtendData(activity, userExtraData);
    }
}
