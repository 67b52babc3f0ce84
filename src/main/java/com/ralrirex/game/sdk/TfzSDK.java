/*
 * Process-wide singleton holding the Application, manifest meta-data and current Activity, and
 * routing results to one registered TfzSDKListener. TfzApplication fills application and
 * developInfo; init stores the activity and asks ThreeFiveZeroUser to build the channel plugin,
 * which reports back through onResult. Each lifecycle method records its name in an
 * insertion-ordered set, and onActivityResult also passes its arguments to the one activity
 * callback. Result methods do nothing but log while no listener is set.
 */
package com.ralrirex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * SDK 核心：保存应用、meta-data、当前 Activity，记录游戏转发的生命周期，并把结果交给 TfzSDKListener
 */
public class TfzSDK {
    private static TfzSDK instance;

    /**
     * Public and assigned directly by TfzApplication.onCreate; null until that runs.
     */
    public Application application;
    // 清单 application 节点的 meta-data
    public Bundle developInfo;

    /**
     * Written by init or setContext and returned by getContext.
     */
    private Activity context;
    private TfzSDKListener listener;
    private TfzActivityCallbackAdapter activityCallback;
    private String isplatfrom;
    private boolean isLogin;
    private String sdkUserID;
    private boolean enterGame;
    private ServiceConnection serviceConnection;
    /**
     * Activities kept without duplicates by addActivity and emptied by finishAllActivity.
     */
    private final List<Activity> activities = new ArrayList<>();
    // 游戏已转发的生命周期方法（按首次调用顺序）
    private final Set<String> lifeCycleMethods = new LinkedHashSet<>();

    private TfzSDK() {
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static TfzSDK getInstance() {
        if (instance == null) {
            instance = new TfzSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Bundle getMetaData() {
        return developInfo;
    }

    /**
     * 渠道名，meta-data TFZ_CHANNEL，没有为 ""
     */
    public String getCurrChannel() {
        // developInfo is null before TfzApplication.onCreate fills it or when the manifest has no
        // meta-data; both cases give the empty string, which ThreeFiveZeroUser treats as no
        // channel.
        if (developInfo == null) return "";
        return developInfo.getString("TFZ_CHANNEL", "");
    }

    /**
     * 透传模式：由 ThreeFiveZeroUser 创建渠道插件，插件初始化后回调 onResult(1, ...)
     */
    public void init(Activity activity) {
        // Stored first, so getContext returns this activity even if plugin creation fails.
        this.context = activity;
        LogUtil.i("init channel " + getCurrChannel());
        // onResult(1, ...) fires only if the plugin is created and its init returns; a failure is
        // only logged, and the listener hears nothing.
        ThreeFiveZeroUser.getInstance().init(activity);
    }

    public void setSDKListener(TfzSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        LogUtil.i("onResult " + code + " " + msg);
        // Without a listener the result is logged and dropped.
        if (listener != null) listener.onResult(code, msg);
    }

    public void onExitResult(boolean exit) {
        if (listener != null) listener.onExitResult(exit);
    }

    public void onLogout() {
        if (listener != null) listener.onLogout();
    }

    public void onAuthResult(TfzToken token) {
        // TfzToken.toString puts the token and user id into this log line.
        LogUtil.i("onAuthResult " + token);
        if (listener != null) listener.onAuthResult(token);
    }

    public void setIsplatfrom(String isplatfrom) {
        this.isplatfrom = isplatfrom;
    }

    public void setLogin(boolean login) {
        this.isLogin = login;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }

    public void addActivity(Activity activity) {
        // Null and an activity already in the list are ignored.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishAllActivity() {
        // Iterates a copy, so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Activities already finishing are skipped, so finish is not called on them a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared including skipped entries, so the list never keeps activities that are
        // finishing.
        activities.clear();
    }

    /**
     * 只保留一个回调，onActivityResult 转发给它
     */
    public void setActivityCallback(TfzActivityCallbackAdapter callback) {
        // Replaces any earlier callback; null stops forwarding.
        this.activityCallback = callback;
    }

    /**
     * TfzConnectSocketService 的连接
     */
    public ServiceConnection getServiceConnection() {
        // Created once and then reused, so bind and unbind calls get the same object.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.i("socket service connected " + name);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.i("socket service disconnected " + name);
                }
            };
        }
        return serviceConnection;
    }

    /**
     * 打印游戏已转发的生命周期方法
     */
    public void showLifeCycleMethod() {
        // Prints names in first-call order, for example [attachBaseContext, onCreate, onResume].
        LogUtil.i("lifecycle methods forwarded: " + lifeCycleMethods);
    }

    private void record(String method) {
        // A Set ignores repeats, so each name appears once at its first-call position: the calls
        // onCreate, onResume, onPause, onResume give [onCreate, onResume, onPause].
        lifeCycleMethods.add(method);
    }

    // 生命周期
    public void attachBaseContext(Context newBase) {
        // Reached from TfzApplication.attachBaseContext, before application or developInfo are
        // set.
        record("attachBaseContext");
    }

    public void splashOnCreate(Activity activity) {
        record("splashOnCreate");
    }

    public void splashOnResume(Activity activity) {
        record("splashOnResume");
    }

    public void onSplashNewIntent(Intent intent) {
        record("onSplashNewIntent");
    }

    public void onConfigurationChanged(Configuration configuration) {
        record("onConfigurationChanged");
    }

    public void onCreate(Bundle bundle) {
        record("onCreate");
    }

    public void onStart() {
        record("onStart");
    }

    public void onRestart() {
        record("onRestart");
    }

    public void onResume() {
        record("onResume");
    }

    public void onPause() {
        record("onPause");
    }

    public void onStop() {
        record("onStop");
    }

    public void onDestroy() {
        record("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recorded before forwarding, so the name is listed even when no callback is set.
        record("onActivityResult");
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult");
    }

    public void onSaveInstanceState(Bundle outState) {
        record("onSaveInstanceState");
    }
}
