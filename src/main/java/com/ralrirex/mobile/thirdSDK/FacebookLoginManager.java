/*
 * Wraps Facebook login in a lazily created single instance. The constructor registers one callback
 * with the Facebook LoginManager; login starts the read-permission flow or only logs out, and the
 * host activity must forward onActivityResult so CallbackManager can deliver the result. On
 * success the Facebook token goes to the HL listener if one is set and the Facebook user id is
 * posted to the login endpoint, with TfzConnectSDK receiving the parsed LoginBean; errors go to
 * the listener, cancels are only logged.
 */
package com.ralrirex.mobile.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.ay.sdk.listener.HLFacebookLoginListenerManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.Collections;

/**
 * Facebook 登录，结果经 CallbackManager 回来后走 /login
 */
public class FacebookLoginManager {

    private static FacebookLoginManager instance;

    /**
     * Results reach the registered callback only when this same manager receives onActivityResult.
     */
    private final CallbackManager callbackManager;

    public static FacebookLoginManager getInstance() {
        if (instance == null) {
            instance = new FacebookLoginManager();
        }
        return instance;
    }

    /**
     * The callback is registered when the first getInstance call builds this object, so that
     * happens before login can start a flow through it.
     */
    private FacebookLoginManager() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String userId = loginResult.getAccessToken().getUserId();
                LogUtil.i("facebook login success " + userId);
                // The listener is optional; the token is forwarded only when one is set.
                if (HLFacebookLoginListenerManager.getHLFacebookLoginListener() != null) {
                    HLFacebookLoginListenerManager.getHLFacebookLoginListener().onFbTokenResult(loginResult.getAccessToken().getToken());
                }
                // Login type "facebook" with the Facebook user id and an empty third argument; the
                // response is parsed as LoginBean and delivered to TfzConnectSDK as the HTTP
                // callback.
                HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().login("facebook", userId, ""), TfzConnectSDK.getInstance(), LoginBean.class);
            }

            @Override
            public void onCancel() {
                LogUtil.i("facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.e("facebook login error " + error.getMessage());
                if (HLFacebookLoginListenerManager.getHLFacebookLoginListener() != null) {
                    HLFacebookLoginListenerManager.getHLFacebookLoginListener().onFbTokenResultError(error.getMessage());
                }
            }
        });
    }

    /**
     * @param isLogout false 登录；true 只退出 Facebook 账号
     */
    public void login(Activity activity, boolean isLogout) {
        // Clears only the Facebook session; no server call is made.
        if (isLogout) {
            LoginManager.getInstance().logOut();
            return;
        }
        LogUtil.i("facebook login");
        // Only public_profile is requested, which is enough for the user id read on success.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed through unfiltered; without this call from the host activity the
        // callback above never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
