/*
 * Public entry singleton the game calls; each tfz method forwards its arguments unchanged to the
 * matching TfzConnectSDK method. Only tfzGetIsDebug works without TfzConnectSDK, reading TfzSDK
 * meta-data directly.
 */
package com.ralrirex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.connect.TfzSDKCallBack;

/**
 * 对外接口，全部转给 TfzConnectSDK
 */
public class TfzPlatform {
    private static TfzPlatform instance;
    // 下单状态：3 下单中，4 结束
    public static int GETORDER_STATU;

    private TfzPlatform() {
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static TfzPlatform getInstance() {
        if (instance == null) {
            instance = new TfzPlatform();
        }
        return instance;
    }

    /**
     * meta-data TFZ_DEBUG
     */
    public boolean tfzGetIsDebug() {
        // Meta-data is null before TfzApplication.onCreate runs or when none is declared; that
        // case and a missing or non-boolean TFZ_DEBUG both give false.
        Bundle metaData = TfzSDK.getInstance().getMetaData();
        return metaData != null && metaData.getBoolean("TFZ_DEBUG", false);
    }

    public void tfzattachBaseContext(Context base) {
        TfzConnectSDK.getInstance().attachBaseContext(base);
    }

    public void tfzSplashOnCreate(Activity activity) {
        TfzConnectSDK.getInstance().splashOnCreate(activity);
    }

    public void tfzSplashOnResume(Activity activity) {
        TfzConnectSDK.getInstance().splashOnResume(activity);
    }

    public void tfzSplashNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onSplashNewIntent(intent);
    }

    public void tfzInitSDK(Activity activity, Bundle bundle, TfzSDKCallBack callBack) {
        // bundle and callBack are passed on as they are; this class keeps no reference to them.
        TfzConnectSDK.getInstance().initSDK(activity, bundle, callBack);
    }

    public void tfzLogin(Activity activity) {
        TfzConnectSDK.getInstance().sdkLogin(activity);
    }

    public void tfzLogout(Activity activity) {
        TfzConnectSDK.getInstance().sdkLogout(activity);
    }

    public void tfzExit(Activity activity) {
        TfzConnectSDK.getInstance().sdkExit(activity);
    }

    public void tfzPay(Activity activity, TfzPayParams payParams) {
        // payParams is passed by reference, so changes the game makes to it later are visible to
        // the receiver.
        TfzConnectSDK.getInstance().sdkPay(activity, payParams);
    }

    public void tfzSubmitExtendData(Activity activity, TfzUserExtraData extraData) {
        TfzConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    public void tfzSetting(Activity activity) {
        TfzConnectSDK.getInstance().tfzSetting(activity);
    }

    // 生命周期
    public void tfzOnCreate(Bundle bundle) {
        // The lifecycle calls below pass only the event's own arguments, with no Activity.
        TfzConnectSDK.getInstance().onCreate(bundle);
    }

    public void tfzOnStart() {
        TfzConnectSDK.getInstance().onStart();
    }

    public void tfzOnRestart() {
        TfzConnectSDK.getInstance().onRestart();
    }

    public void tfzOnResume() {
        TfzConnectSDK.getInstance().onResume();
    }

    public void tfzOnPause() {
        TfzConnectSDK.getInstance().onPause();
    }

    public void tfzOnStop() {
        TfzConnectSDK.getInstance().onStop();
    }

    public void tfzOnDestroy() {
        TfzConnectSDK.getInstance().onDestroy();
    }

    public void tfzOnNewIntent(Intent intent) {
        TfzConnectSDK.getInstance().onNewIntent(intent);
    }

    public void tfzOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through unchanged.
        TfzConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void tfzOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TfzConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void tfzOnSaveInstanceState(Bundle outState) {
        TfzConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void tfzOnConfigurationChanged(Configuration configuration) {
        TfzConnectSDK.getInstance().onConfigurationChanged(configuration);
    }
}
