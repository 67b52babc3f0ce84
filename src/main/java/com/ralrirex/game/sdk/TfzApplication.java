/*
 * Application subclass that passes the base context to the TfzSDK singleton. In onCreate it stores
 * itself and the manifest's application meta-data there and, when meta-data exists, fills
 * ServerUrls from it. attachBaseContext runs before onCreate, so the SDK records that lifecycle
 * step before application or developInfo are set.
 */
package com.ralrirex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.utils.LogUtil;

/**
 * SDK 的 Application：保存应用与清单 meta-data，填充服务器地址
 */
public class TfzApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TfzSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TfzSDK.getInstance().application = this;
        try {
            // GET_META_DATA is required; without it info.metaData is null.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            TfzSDK.getInstance().developInfo = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("meta-data not found " + e.getMessage());
        }
        // developInfo stays null when the lookup failed or the manifest declares no meta-data, and
        // ServerUrls then keeps its empty defaults.
        if (TfzSDK.getInstance().developInfo != null) {
            ServerUrls.init(TfzSDK.getInstance().developInfo);
        }
    }
}
