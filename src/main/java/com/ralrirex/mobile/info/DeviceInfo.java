/*
 * Supplies a device identifier taken from Settings.Secure ANDROID_ID, read through the Application
 * held by TfzSDK.
 */
package com.ralrirex.mobile.info;

import android.provider.Settings;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * 设备信息
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * 设备标识，取 ANDROID_ID
     */
    public String getDeviceImei() {
        // TfzSDK must already hold its Application, since the content resolver comes from it.
        return Settings.Secure.getString(TfzSDK.getInstance().getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
