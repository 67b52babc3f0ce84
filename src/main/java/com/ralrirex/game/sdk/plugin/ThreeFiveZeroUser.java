/*
 * Singleton that builds the channel plugin named by the TFZ_CHANNEL meta-data and forwards calls
 * to it. init must succeed before login, logout, exit or submitExtraData do anything; until then
 * each of these calls only logs an error.
 */
package com.ralrirex.game.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.debug.ThrowableUtil;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * 透传模式的用户插件：按 TFZ_CHANNEL 创建渠道插件，各调用转给它
 */
public class ThreeFiveZeroUser {

    private static ThreeFiveZeroUser instance;

    /**
     * Null until init succeeds, and set back to null if creating or initializing the plugin
     * throws.
     */
    private IChannelUser channelUser;

    public static ThreeFiveZeroUser getInstance() {
        if (instance == null) {
            instance = new ThreeFiveZeroUser();
        }
        return instance;
    }

    /**
     * 反射创建渠道插件并初始化，成功回调 onResult(1)
     */
    public void init(Activity activity) {
        String channel = TfzSDK.getInstance().getCurrChannel();
        // An empty or missing TFZ_CHANNEL leaves the plugin null, and no onResult is sent.
        if (TextUtils.isEmpty(channel)) {
            LogUtil.e("ThreeFiveZeroUser: no channel");
            return;
        }
        try {
            // Needs a fully qualified class name with a reachable no-argument constructor; any
            // failure goes to the catch below.
            Object plugin = Class.forName(channel).getDeclaredConstructor().newInstance();
            // A class that exists but does not implement IChannelUser is rejected before it is
            // stored.
            if (!(plugin instanceof IChannelUser)) {
                LogUtil.e("ThreeFiveZeroUser: " + channel + " is not an IChannelUser");
                return;
            }
            channelUser = (IChannelUser) plugin;
            channelUser.init(activity);
            // Reached only when the plugin's init returned without throwing.
            TfzSDK.getInstance().onResult(1, "init success");
        } catch (Throwable e) {
            // Throwable is caught, so linkage errors end here too, with the plugin cleared.
            channelUser = null;
            LogUtil.e("ThreeFiveZeroUser init " + channel + " failed " + ThrowableUtil.getStackTrace(e));
        }
    }

    public boolean isSupport(String method) {
        // Gives false when there is no plugin, so callers can check support safely before or after
        // a failed init.
        return channelUser != null && channelUser.isSupport(method);
    }

    public void login() {
        if (plugin("login") != null) channelUser.login();
    }

    public void logout() {
        if (plugin("logout") != null) channelUser.logout();
    }

    public void exit() {
        if (plugin("exit") != null) channelUser.exit();
    }

    public void submitExtraData(TfzUserExtraData data) {
        if (plugin("submitExtraData") != null) channelUser.submitExtraData(data);
    }

    /**
     * Logs which call was dropped, then returns the field so each caller can null-check in one
     * step.
     */
    private IChannelUser plugin(String method) {
        if (channelUser == null) LogUtil.e("ThreeFiveZeroUser " + method + ": no channel plugin");
        return channelUser;
    }
}
