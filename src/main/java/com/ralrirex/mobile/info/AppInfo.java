/*
 * Lazily created single instance that reads the app's version name from the package manager and
 * the user and privacy agreement URLs from the SDK meta-data, all through the Application and
 * meta-data held by TfzSDK.
 */
package com.ralrirex.mobile.info;

import android.app.Application;
import android.content.pm.PackageManager;

import com.ralrirex.game.sdk.TfzSDK;

/**
 * 应用信息：版本号、协议地址
 */
public class AppInfo {
    private static AppInfo instance;

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getVersionName() {
        Application application = TfzSDK.getInstance().getApplication();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is the app's own, so this branch gives callers an empty string
            // instead of an exception.
            return "";
        }
    }

    public String getUserProtocolUrl() {
        // A missing meta-data key yields the empty-string default, not null.
        return TfzSDK.getInstance().getMetaData().getString("TFZ_USER_PROTOCOL_URL", "");
    }

    public String getPrivacyProtocolUrl() {
        return TfzSDK.getInstance().getMetaData().getString("TFZ_PRIVACY_PROTOCOL_URL", "");
    }
}
