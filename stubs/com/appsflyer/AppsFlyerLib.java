// Stand-in for the AppsFlyer ad-measurement SDK (com.appsflyer:af-android-sdk), which cannot load
// under Robolectric. It keeps the dev key given to init and writes the start and every in-app
// event (name and values) to android.util.Log with the tag "AppsFlyer" instead of sending them.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib sInstance = null;

    private String devKey;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /**
     * conversionListener: the real SDK's AppsFlyerConversionListener; the only caller passes null
     * and this stand-in reports no conversion data, so it is not kept.
     */
    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        Log.i(TAG, "init key=" + key);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start key=" + devKey);
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent key=" + devKey + " name=" + eventName + " values=" + eventValues);
    }
}
