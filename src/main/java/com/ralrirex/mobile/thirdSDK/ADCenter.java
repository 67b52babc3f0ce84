/*
 * Static entry points that forward lifecycle, login and role events to RewardAdHelper.reportEvent
 * as event-name strings, and on initComplete start an ad preload through TopOnAdManager with the
 * SDK's current context.
 */
package com.ralrirex.mobile.thirdSDK;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardAdHelper;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * 广告中心：把生命周期、登录和角色事件上报给广告侧，初始化完成后预加载激励视频
 */
public class ADCenter {

    public static void onCreate() {
        RewardAdHelper.reportEvent("onCreate");
    }

    public static void onResume() {
        RewardAdHelper.reportEvent("onResume");
    }

    public static void onPause() {
        RewardAdHelper.reportEvent("onPause");
    }

    public static void onLogin(String json) {
        LogUtil.i("ADCenter onLogin " + json);
        RewardAdHelper.reportEvent("onLogin");
    }

    /**
     * @param type 角色数据类型（调用方带一个空格）
     */
    public static void common(String type, String json) {
        LogUtil.i("ADCenter common " + type + " " + json);
        // Trims the type before building the event name, e.g. " 3" becomes "common_3"; a null type
        // throws NullPointerException.
        RewardAdHelper.reportEvent("common_" + type.trim());
    }

    public static void initComplete() {
        RewardAdHelper.reportEvent("initComplete");
        TopOnAdManager.getInstance().preloadAd(TfzSDK.getInstance().getContext());
    }
}
