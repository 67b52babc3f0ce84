/*
 * Lazily creates one shared instance whose initialize call passes the SDK's Application to the ad
 * manager and then runs the connect SDK's oaidActive step. initialize keeps no state of its own,
 * so each call repeats both steps.
 */
package com.ralrirex.mobile.thirdSDK;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * 第三方 SDK 初始化：广告 SDK 与 Android Q 及以上的设备激活
 */
public class ThirdSdkInitializer {

    private static ThirdSdkInitializer instance;

    public static ThirdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new ThirdSdkInitializer();
        }
        return instance;
    }

    public void initialize() {
        LogUtil.i("ThirdSdkInitializer initialize");
        TopOnAdManager.getInstance().init(TfzSDK.getInstance().getApplication());
        TfzConnectSDK.getInstance().oaidActive();
    }
}
