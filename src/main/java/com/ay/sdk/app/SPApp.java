/*
 * Application subclass that, when the process starts, stores itself and its application context in
 * static fields for global access, then initializes and starts the AppsFlyer SDK with a key read
 * from string resources.
 */
package com.ay.sdk.app;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ay.sdk.R;
import com.ralrirex.game.sdk.TfzApplication;

public class SPApp extends TfzApplication {

    public static Context mContext;

    public static SPApp getApplicationInstance() {
        return instance;
    }

    public static SPApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        //AppsFlyer
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), null, this);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }
}
