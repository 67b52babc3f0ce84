/*
 * Contract a channel plugin implements; ThreeFiveZeroUser builds one reflectively and forwards
 * init, login, logout, exit, support checks and extra data to it.
 */
package com.ralrirex.game.sdk.plugin;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzUserExtraData;

/**
 * 渠道插件要实现的接口；类名写在 meta-data TFZ_CHANNEL，需有无参构造。
 * 登录结果交给 TfzSDK.onAuthResult，登出 TfzSDK.onLogout，退出 TfzSDK.onExitResult
 */
public interface IChannelUser {

    void init(Activity activity);

    void login();

    void logout();

    void exit();

    /**
     * ThreeFiveZeroUser returns false without calling this when no plugin exists.
     */
    boolean isSupport(String method);

    void submitExtraData(TfzUserExtraData data);
}
