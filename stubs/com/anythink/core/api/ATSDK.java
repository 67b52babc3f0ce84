// Stand-in for AnyThink (TopOn) SDK's ATSDK (com.anythink.core.api, not served here). No ad network
// and no network access: it keeps the app id and key given to init (ads load only after an init with
// a non-empty app id) and logs, with the tag "anythink", when network logging is on.
package com.anythink.core.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ATSDK {
    private static final String TAG = "anythink";
    private static final String VERSION_NAME = "stand-in-1.0";

    private static boolean networkLogDebug;
    private static String appId;
    private static String appKey;

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static String getSDKVersionName() {
        return VERSION_NAME;
    }

    /**
     * 集成检查：网络权限
     */
    public static void integrationChecking(Context context) {
        boolean internet = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
        log("integration checking " + context.getPackageName() + ": INTERNET permission "
                + (internet ? "granted" : "missing"));
    }

    public static synchronized void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        log("init appId=" + id + " appKey set=" + (key != null && key.length() > 0));
    }

    /**
     * 以 JSON 回调本机信息，供登记测试设备
     */
    public static void testModeDeviceInfo(Context context, final DeviceInfoCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("package", context.getPackageName());
        } catch (JSONException e) {
            log(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.deviceInfo(json.toString());
            }
        });
    }

    // 以下两个供本替身的 ATRewardVideoAd 使用
    public static synchronized boolean isInitialized() {
        return appId != null && appId.length() > 0;
    }

    public static void log(String msg) {
        if (networkLogDebug) {
            Log.i(TAG, msg);
        }
    }
}
