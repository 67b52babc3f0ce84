// Stand-in for the Facebook SDK's LoginManager (com.facebook.login, a sign-in service, not used here).
// No Facebook app and no network: logInWithReadPermissions starts, for result (request code 64206, as
// the real SDK's login), an intent (action "com.facebook.standin.LOGIN", package = the app) that carries
// the account the stand-in signs in: extras "com.facebook.standin.USER_ID" (a numeric id derived from
// the device's ANDROID_ID and the package name) and "com.facebook.standin.TOKEN" (a fresh random token).
// A test completes the login by feeding that same intent back as the activity result with RESULT_OK;
// RESULT_CANCELED → onCancel; RESULT_OK without those extras → onError.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class LoginManager {
    private static final String TAG = "FacebookStandIn";
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    private static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
    private static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";
    private static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";

    private static LoginManager instance;
    // 最近登记的回调，登录页打不开时用它报错
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return LoginManager.this.onActivityResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_USER_ID, userIdFor(activity));
        intent.putExtra(EXTRA_TOKEN, newToken());
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // 真机上没有处理此 intent 的页面
            Log.e(TAG, "no login screen: " + e.getMessage());
            if (callback != null) {
                callback.onError(new FacebookException("No login screen: " + e.getMessage()));
            }
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || userId == null || userId.length() == 0
                || token == null || token.length() == 0) {
            callback.onError(new FacebookException("Login failed: no account in the result (code " + resultCode + ")"));
            return true;
        }
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        Log.i(TAG, "logged in " + userId + " permissions "
                + data.getStringArrayListExtra(EXTRA_PERMISSIONS));
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    /**
     * 本机本应用对应的用户 id：ANDROID_ID + 包名 的 SHA-256 取前 7 字节转十进制
     */
    private static String userIdFor(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + ":" + context.getPackageName() + ":facebook").getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, Arrays.copyOf(digest, 7)).toString();
        } catch (Exception e) {
            throw new FacebookException("cannot derive the user id: " + e.getMessage());
        }
    }

    private static String newToken() {
        byte[] bytes = new byte[48];
        new SecureRandom().nextBytes(bytes);
        return "EAA" + Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
