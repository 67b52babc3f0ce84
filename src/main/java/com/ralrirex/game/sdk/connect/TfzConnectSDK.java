/*
 * Connects the game to the inner SDK. initSDK stores the activity and the game callback, then
 * posts a config request. The /sdk/config success in onSuccess runs init, which registers the
 * inner listener, sends device activation and starts the ad and third-party modules before
 * configCallBackHandle. That method fixes loginSwift, may show an update prompt, and ends in
 * initConfig, which stores settings, switches to any backup base URL and reports init. Login, pay,
 * logout, exit and role-data calls then branch on loginSwift: "0" goes to the channel user plugin,
 * while other values use this SDK's own UI and server. Failed config requests retry after two
 * seconds through the Handler until the tenth failure.
 */
package com.ralrirex.game.sdk.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralrirex.game.sdk.LoginResultLinstener;
import com.ralrirex.game.sdk.TfzInitResult;
import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzPayResult;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzSDKListener;
import com.ralrirex.game.sdk.TfzSDKRealNameListener;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.debug.ThrowableUtil;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.info.AppInfoManager;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.ExtraDataManager;
import com.ralrirex.mobile.info.UserInfoManager;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.thirdSDK.ADCenter;
import com.ralrirex.mobile.thirdSDK.GoogleLoginManager;
import com.ralrirex.mobile.thirdSDK.ThirdSdkInitializer;
import com.ralrirex.mobile.ui.LoginLauncher;
import com.ralrirex.mobile.ui.LoginUiManager;
import com.ralrirex.mobile.ui.activity.accountsetting.AccountSettingActivity;
import com.ralrirex.mobile.ui.activity.pay.PayWebViewActivity;
import com.ralrirex.mobile.ui.update.UpdateLauncher;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.ui.weight.dialog.TfzExitDialogFragment;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.ToolUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * A lazily created singleton. It is also the HTTP callback for the config, login,
 * device-activation and role-data requests, so onSuccess and onFailed dispatch on the request
 * path; the pay requests use their own anonymous callbacks.
 */
public class TfzConnectSDK implements IHttpCallBack {
    /**
     * Loading dialog from showLoading; onSuccess and onFailed close it through dismissLoading.
     */
    private Dialog dialog;
    private static TfzConnectSDK mInstance;
    /**
     * Game callback set by initSDK and read by the listener below, by the login path and by
     * getmSDKCallBack, so initSDK must run before any inner-SDK event or login result arrives.
     */
    private static TfzSDKCallBack mSDKCallBack;
    private Activity mContext;
    private SpHelperUtil spHelperUtil;
    private Bundle bundle;
    private TfzExitDialogFragment tfzExitDialogFragment;
    /**
     * Created in initSDK; every message it receives sends the config request again, which is how
     * onFailed schedules delayed retries.
     */
    private Handler handler;
    /**
     * Count of consecutive config failures, saved as config_err_count; a successful config
     * response stores 0 and init reloads it from preferences.
     */
    private int errCount;
    /**
     * Set when login is asked for before config has loaded; initConfig clears it and calls login
     * once.
     */
    private boolean autoLogin;
    /**
     * Last config response; configCallBackHandle reads its Config.
     */
    private ConfigBean bean;
    /**
     * Params of the latest sdkPay call; the pay-switch callback and getOrder read this field, so
     * sdkPay must have stored it before getOrder runs.
     */
    private TfzPayParams payParams;
    /**
     * Checked with GETORDER_STATU in sdkPay; while nonzero it rises on each blocked call and wraps
     * to 0 once it passes 2.
     */
    private int payErrCount;
    /**
     * Stays "-1" until configCallBackHandle sets it, and a config failure sets it back to "-1";
     * login treats "-1" as not ready, and the other methods compare only against "0" and "1".
     */
    private String loginSwift = "-1";  // 聚合还是 透传

    /**
     * Static listener that gets the adult flag and uid as JSON after each saveLoginData, and from
     * onOpenRealNamePop when an ID card is already stored.
     */
    public static TfzSDKRealNameListener mRealNameListener;
    /**
     * Registered with the inner SDK by setCallBackListener; it turns inner events into calls on
     * the game's mSDKCallBack.
     */
    TfzSDKListener listener = new TfzSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            // 1 初始化成功，8 登出，其余为支付结果
            switch (code) {
                case 1:
                    mSDKCallBack.onInitResult(1);
                    LogUtil.i("onResult:init success");
                    break;
                case 8:
                    mSDKCallBack.onLogoutResult(8);
                    break;
                // Codes 33, 48, 10 and 11 pass unchanged to onPayResult, and any code not listed
                // is dropped; this class itself reports 48 and 11 from the pay flow below.
                case 33:
                case 48:
                case 10:
                case 11:
                    mSDKCallBack.onPayResult(code);
                    break;
            }
        }

        @Override
        public void onInitResult(TfzInitResult tfzInitResult) {

        }

        @Override
        public void onLogout() {
            // Posts to the stored activity's UI thread when there is one, so the game's logout
            // callback runs there; with no activity it is called on the current thread.
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("logout sdk inner");
                        mSDKCallBack.onLogoutResult(8);
                    }
                });
            } else {
                mSDKCallBack.onLogoutResult(8);
            }
        }

        @Override
        public void onPayResult(TfzPayResult tfzPayResult) {

        }

        @Override
        public void onAuthResult(TfzToken tfzToken) {
            // A failed token is only logged, and the game gets no login callback for it.
            if (tfzToken.isSuc()) {
                mSDKCallBack.onLoginResult(tfzToken);
            } else {
                LogUtil.i("get Token fail !");
            }
        }

        // The game is notified first. Then, when exit is true, all activities are finished and the
        // process exits.
        @Override
        public void onExitResult(boolean exit) {
            mSDKCallBack.onExit();
            if (exit) {
                TfzSDK.getInstance().finishAllActivity();
                System.exit(0);
            }
        }
    };

    /**
     * Runs from init once config has loaded. loginSwift is chosen in three steps: config's
     * login_swift, with empty or the text "null" becoming "1"; "1" when no channel is set; and "1"
     * when the login_swift stored by an earlier initConfig is "1", so a device once in aggregated
     * mode stays there. updateSwitch then decides whether initConfig runs at once or after an
     * update prompt.
     */
    private void configCallBackHandle() {
        ConfigBean.Config config = bean.getConfig();
        // 初始化 登录或聚合
        loginSwift = config.getLogin_swift();
        if (TextUtils.isEmpty(loginSwift) || loginSwift.equals("null")) {
            loginSwift = "1";
        }
        // 没有接渠道的话 默认聚合
        if (TextUtils.isEmpty(TfzSDK.getInstance().getCurrChannel())) {
            loginSwift = "1";
        } else {
            String old = SpHelperUtil.getInstance(mContext).get("login_swift", "");
            if (!TextUtils.isEmpty(old)) {
                if (old.equals("1")) {
                    loginSwift = "1";
                }
            }
        }
        String uContent = config.getUpdateContent();
        String uUrl = config.getUpdateUrl();
        String updateImei = config.getUpdateImei();
        // Any value other than "0", "1" and "-1" also goes straight to initConfig.
        switch (config.getUpdateSwitch()) {
            case "0":
                initConfig(config);
                break;
            case "1": {//强更
                // Forced update. updateApk returns true when it launched the updater, and startup
                // stops there. For example, with updateImei "a|b" and device IMEI "c" it returns
                // false, and initConfig continues as usual.
                if (!updateApk(updateImei, uUrl, uContent, false, true)) initConfig(config);
                break;
            }
            // Optional update. Startup waits on the dialog, and the cancel button calls initConfig
            // at once.
            case "-1": { //选更
                String utitle = mContext.getResources().getString(ResUtil.getStringId(mContext,
                        "tfz_str_update_title"));
                String confirm = mContext.getResources().getString(ResUtil.getStringId(mContext,
                        "tfz_str_update"));
                String cancel = mContext.getResources().getString(ResUtil.getStringId(mContext,
                        "tfz_str_update_cancel"));
                BaseDialogUtils.UpdateDialog(mContext, utitle, uContent, confirm, cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing to update reaches initConfig only when this device is not targeted.
                        if (!updateApk(updateImei, uUrl, uContent, true, false)) initConfig(config);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initConfig(config);
                    }
                });
            }
            break;
            default:
                initConfig(config);
                break;
        }
    }

    /**
     * Last init step. It stores the login mode and the bind-phone and kid limits, saving empty
     * values as "0" except kid_ban_time, which is stored as given. It then reports init and runs
     * any login that was waiting.
     */
    private void initConfig(ConfigBean.Config config) {
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        spHelperUtil.put("login_swift", loginSwift);
        spHelperUtil.put("bind_cellphone_money", TextUtils.isEmpty(config.getBindCellphoneMoney()) ? "0" : config.getBindCellphoneMoney());
        spHelperUtil.put("bind_cellphone_frequency", TextUtils.isEmpty(config.getBindCellphoneFrequency()) ? "0" : config.getBindCellphoneFrequency());
        spHelperUtil.put("kid_online_time", !TextUtils.isEmpty(config.getKid_online_time()) ? config.getKid_online_time() : "0");
        spHelperUtil.put("kid_ban_time", config.getKid_ban_time());
        //备用域名
        ServerUrls.baseUrl = !TextUtils.isEmpty(config.getBackup_app_url()) ? config.getBackup_app_url() + "/" : ServerUrls.baseUrl;
        SpHelperUtil.getInstance(mContext).put("base_url", ServerUrls.baseUrl);
        //聚合，直接传递初始化数据
        if (loginSwift.equals("1")) {
            // Aggregated mode reports code 1 through TfzSDK.onResult without initialising the
            // inner SDK, while passthrough calls TfzSDK.init with the activity instead.
            TfzSDK.getInstance().onResult(1, "init success");
        } else {
            TfzSDK.getInstance().init(mContext);
        }
        TfzSDK.getInstance().setIsplatfrom(loginSwift);
        ADCenter.initComplete();
        TfzSDK.getInstance().showLifeCycleMethod();
        // The flag is cleared before login so the queued login fires only once.
        if (autoLogin) { autoLogin = false; login(); }
    }

    public static TfzConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TfzConnectSDK();
        }
        return mInstance;
    }

    /**
     * These splash and configuration hooks only forward to TfzSDK.
     */
    public void attachBaseContext(Context newBase) {
        TfzSDK.getInstance().attachBaseContext(newBase);
    }

    public void splashOnCreate(Activity activity) {
        TfzSDK.getInstance().splashOnCreate(activity);
    }

    public void splashOnResume(Activity activity) {
        TfzSDK.getInstance().splashOnResume(activity);
    }

    public void onSplashNewIntent(Intent intent) {
        TfzSDK.getInstance().onSplashNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        TfzSDK.getInstance().onConfigurationChanged(configuration);
    }

    /**
     * 初始化SDK
     */

    public void initSDK(Activity activity, Bundle bundle, TfzSDKCallBack callBack) {
        LogUtil.i("initSDK");
        if (TfzPlatform.getInstance().tfzGetIsDebug()) {
            Log.i("OV350", "start initSDK ");
        }
        // The activity, bundle and callback must be stored first: the config response calls init
        // with mContext, and init passes bundle to tfzOnCreate.
        this.mContext = activity;
        this.bundle = bundle;
        TfzConnectSDK.mSDKCallBack = callBack;
        TfzSDK.getInstance().setContext(activity);
        try {
            // Built on the calling thread. If creating it throws, handler stays null and onFailed
            // then shows its toast without scheduling a retry.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    LogUtil.e("handleMessage errCount " + errCount);
                    getConfigApi();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取本地存储的备用域名
        String base_url = SpHelperUtil.getInstance(activity).get("base_url", "");
        // A base_url saved by an earlier run, either a backup domain or the fallback URL from
        // onFailed, overrides the default before the first request.
        if (!TextUtils.isEmpty(base_url)) {
            ServerUrls.baseUrl = base_url;
        }
        // Initialisation continues asynchronously in onSuccess for /sdk/config.
        getConfigApi();
    }

    /**
     * Second init stage, reached only from the config success path. A missing application or
     * develop info on TfzSDK shows a toast, but init still carries on.
     */
    private void init(Activity activity) {
        this.mContext = activity;

        if (TfzSDK.getInstance().application == null) {
            ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_str_access_method_prompt0"));
        }

        if (TfzSDK.getInstance().developInfo == null) {
            ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_str_access_method_prompt1"));
        }

        TfzSDK.getInstance().setContext(this.mContext);
        setCallBackListener(activity);

        // 未激活且低于 Android Q 时在此激活，Android Q 及以上走 oaidActive
        if (!SpHelperUtil.getInstance(activity).get("device_active", false)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // The reply lands in onSuccess under /sdk/device_active, which stores
                // device_active=true on status 0 so the request is not sent again on later starts.
                HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ_HW_GAME_ID")), this, CommonBean.class);
            }
        }
        TfzPlatform.getInstance().tfzOnCreate(bundle);
        spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        TfzSDK.getInstance().addActivity(activity);
        // onSuccess stored 0 for this key just before calling init, so after that write this
        // normally reads 0.
        errCount = SpHelperUtil.getInstance(mContext).get("config_err_count", 0);
        ADCenter.onCreate();
        GoogleLoginManager.getInstance().init(mContext);
        ThirdSdkInitializer.getInstance().initialize();

        // Comes after the module setup above; it may stop at a forced update or wait on the
        // optional-update dialog before initConfig runs.
        configCallBackHandle();
    }

    /**
     * 设置事件回调接口
     */
    private void setCallBackListener(Activity activity) {
        TfzSDK.getInstance().setSDKListener(listener);
    }

    /**
     * 登录
     */

    public void sdkLogin(Activity activity) {
        login();
    }

    /**
     * "-1" means config has not loaded yet, so it is requested again and login follows once it has loaded.
     */
    private void login() {
        switch (loginSwift) {
            case "-1":
                autoLogin = true;
                getConfigApi();
                break;
            default:
                // Any other value, "0" included, opens this SDK's login launcher on mContext.
                LoginLauncher.getInstance().launch(mContext);
                break;
        }
    }

    /**
     * Passthrough channels that support exit handle it on the UI thread. Otherwise one exit dialog
     * is created once and reused: a call while it is showing dismisses it, and confirming it
     * finishes the app through TfzSDK.onExitResult(true).
     */
    public void sdkExit(Activity activity) {
        if (isSupportExit()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThreeFiveZeroUser.getInstance().exit();
                }
            });
        } else {
            if (tfzExitDialogFragment == null) {
                tfzExitDialogFragment = TfzExitDialogFragment.newInstance().setExitListener(new TfzExitDialogFragment.ExitListener() {
                    @Override
                    public void exitSuccess() {
                        tfzExitDialogFragment.dismiss();
                        TfzSDK.getInstance().showLifeCycleMethod();
                        TfzSDK.getInstance().onExitResult(true);
                    }
                });
            }
            try {
                if (tfzExitDialogFragment.getDialog() != null && tfzExitDialogFragment.getDialog()
                        .isShowing()) {
                    tfzExitDialogFragment.dismiss();
                } else {
                    tfzExitDialogFragment.show(activity.getFragmentManager(), "");
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    public void sdkLogout(Activity activity) {
        if (loginSwift.equals("0")) { // 透传
            ThreeFiveZeroUser.getInstance().logout();
        } else {
            LoginUiManager.getInstance().logout();
        }
    }

    /**
     * 支付
     */
    public void sdkPay(Activity activity, TfzPayParams payParams) {
        if (TfzPlatform.getInstance().tfzGetIsDebug())
            Log.i("OV350", "start sdkPay ");
        // payParams is stored before the guards, so a call that the guards reject still replaces
        // the params read by the pending pay callbacks.
        this.payParams = payParams;
        if (ToolUtil.isFastDoubleClick()) {
            ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
            return;
        }
        // State 3 blocks only while payErrCount is nonzero. For example, a count of 1 goes to 2
        // and the call is blocked; a count of 2 goes to 3, wraps to 0, and that call is still
        // blocked.
        if (TfzPlatform.GETORDER_STATU == 3 && payErrCount != 0) {
            payErrCount++;
            if (payErrCount > 2) {
                payErrCount = 0;
            }
            ToastUtil.showToast(activity, activity.getString(ResUtil.getStringId(activity, "tfz_str_ordering_please_do_not_repeat")));
            return;
        }
        getOrderSwitch(payParams);
        // Marks an order as in flight once the switch request is posted; getOrder's callbacks
        // later set it back to 4.
        TfzPlatform.GETORDER_STATU = 3;
    }

    public void aggregateLogin(TfzToken token) {
        mSDKCallBack.onLoginResult(token);
    }

    /**
     * In passthrough mode the data goes to the channel plugin first; ad reporting and the local
     * save run in every mode, and their exceptions are only printed.
     */
    public void submitExtendData(Activity activity, TfzUserExtraData tfzUserExtraData) {
        String roleLevel = "0";
        if (loginSwift.equals("0")) {// 透传
            ThreeFiveZeroUser.getInstance().submitExtraData(tfzUserExtraData);
        }
        // 通知广告中心并保存角色数据
        try {
            ADCenter.common(tfzUserExtraData.getDataType() + " ", GsonUtil.getInstance().toJson(tfzUserExtraData));
            ExtraDataManager.getInstance().save(tfzUserExtraData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Data types 1, 4 and 5 return here with no server report. Type 2 reports with roleLevel
        // "0". Every other type reports the real role level and, in aggregated mode, starts the
        // socket service.
        switch (tfzUserExtraData.getDataType()) {
            case 1:
            case 4:
            case 5:
                return;
            case 2:
                break;
            default:
                roleLevel = tfzUserExtraData.getRoleLevel();
                //链接socket
                if (loginSwift.equals("1")) {
                    TfzConnectSocketService.start(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getServiceConnection(), 1);
                }
                break;
        }
        // The server id falls back from sid to serverID when sid is empty; the user name comes
        // from last_username in preferences.
        String reqMsg = ReqMsgUtil.getInstance().sumitData(SpHelperUtil.getInstance(activity).get("last_username", ""), tfzUserExtraData.getRoleName(), roleLevel, !TextUtils.isEmpty(tfzUserExtraData.getSid()) ? tfzUserExtraData.getSid() : tfzUserExtraData.getServerID(), tfzUserExtraData.getRoleID());
        HttpUtils.getInstance().post(ServerUrls.baseUrl, reqMsg, this, CommonBean.class);
        // role_id and game_sid are stored, and enterGame is set, only for types that reach the
        // report.
        SpHelperUtil.getInstance(mContext).put("role_id", tfzUserExtraData.getRoleID());
        SpHelperUtil.getInstance(mContext).put("game_sid", tfzUserExtraData.getSid());
        TfzSDK.getInstance().setEnterGame(true);
    }

    /**
     * 游戏生命周期
     */

    public void onCreate(Bundle bundle) {
        TfzSDK.getInstance().onCreate(bundle);
    }

    public void onRestart() {
        TfzSDK.getInstance().onRestart();
    }

    public void onStart() {
        TfzSDK.getInstance().onStart();
    }

    /**
     * onResume and onPause also notify the ad center, while the other lifecycle hooks only forward
     * to TfzSDK.
     */
    public void onResume() {
        TfzSDK.getInstance().onResume();
        ADCenter.onResume();
    }

    public void onPause() {
        TfzSDK.getInstance().onPause();
        ADCenter.onPause();
    }

    public void onStop() {
        TfzSDK.getInstance().onStop();
    }

    public void onNewIntent(Intent intent) {
        TfzSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TfzSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        TfzSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        TfzSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onDestroy() {
        TfzSDK.getInstance().onDestroy();
    }

    /**
     * Only passthrough mode asks the channel plugin whether it handles exit; every other mode uses
     * the built-in dialog in sdkExit.
     */
    private boolean isSupportExit() {
        if (loginSwift.equals("0")) { // 透传
            return ThreeFiveZeroUser.getInstance().isSupport("exit");
        } else return false;
    }


    /**
     * 加载框
     */

    public void showLoading(String resName) {
        // Skipped when no activity is set or it is finishing; resName is a string resource name
        // resolved through ResUtil.
        if (mContext != null && !mContext.isFinishing()) {
            dialog = BaseDialogUtils.LoadingDialog(mContext, mContext.getResources().getString(ResUtil.getStringId(mContext, resName)));
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shared success handler for requests posted with this object as callback. It dispatches on
     * the path and then closes the loading dialog, except when a config result is not a
     * ConfigBean, which returns before dismissLoading.
     */
    @Override
    public <T> void onSuccess(String path, T t) {
        switch (path) {
            case "/sdk/config":
                // The failure count is reset before the type check, so any successful config
                // response clears the retry state.
                SpHelperUtil.getInstance(mContext).put("config_err_count", 0);
                if (!(t instanceof ConfigBean)) return;
                bean = (ConfigBean) t;
                if (bean != null && bean.getConfig() != null) {
                    //保存下
                    AppInfoManager.getInstance().setConfig(bean.getConfig());
                    // init runs on every successful config response, including the one that login
                    // requests while loginSwift is "-1".
                    init(mContext);
                }
                break;
            case "/game/combine_sdk/pay":
                break;
            case "/login":
                loginResult(t);
                break;
            case "/sdk/device_active":
                // The cast relies on the request being posted with CommonBean.class, as init and
                // oaidActive do.
                CommonBean commonBean = (CommonBean) t;
                if (commonBean == null) {
                    break;
                }
                if (commonBean.getStatus() == 0) {
                    SpHelperUtil.getInstance(mContext).put("device_active", true);
                }
                break;
        }
        dismissLoading();
    }

    @Override
    public <T> void onFailed(String path, T t) {
        switch (path) {
            case "/login":
                // For login and pay failures t is cast to String, so the HTTP layer must pass a
                // message string on these paths.
                String msg = (String) t;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mContext, msg);
                }
                break;
            case "/game/combine_sdk/pay":
                // Sets the order state back to 4, the same way getOrder's callbacks do.
                TfzPlatform.GETORDER_STATU = 4;
                String string = (String) t;
                if (!TextUtils.isEmpty(string)) {
                    ToastUtil.showToast(mContext, string);
                }
                break;
            case "/sdk/config":
                // 轮询重试
                LogUtil.e("onFailed " + t);
                // Marks config as not loaded, so a login during the retries queues itself and asks
                // for config again.
                loginSwift = "-1";
                try {
                    // Failures 1 and 2 retry on the current baseUrl after 2 s. From the 3rd,
                    // baseUrl switches to backupUrl and is saved, and retries continue through the
                    // 9th. The 10th and any later failure stop retrying and show the
                    // contact-service toast.
                    errCount++;
                    SpHelperUtil.getInstance(mContext).put("config_err_count", errCount);
                    if (errCount > 2) {
                        ServerUrls.baseUrl = ServerUrls.backupUrl;
                        SpHelperUtil.getInstance(mContext).put("base_url", ServerUrls.baseUrl);
                        if (errCount < 10) {
                            LogUtil.e("errCount = " + errCount);
                            if (handler != null) handler.sendEmptyMessageDelayed(1, 2000);
                            ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                        } else {
                            ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_contact_service")));
                        }
                    } else {
                        LogUtil.e("errCount = " + errCount);
                        if (handler != null) handler.sendEmptyMessageDelayed(1, 2000);
                        ToastUtil.showToast(mContext, mContext.getString(ResUtil.getStringId(mContext, "tfz_str_fail_reconnection")));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }
        dismissLoading();
    }

    /**
     * Handles /login responses and does nothing if the activity is gone. On status 0 it copies the
     * timestamp, session id and adult flag from the response onto the user before saveLoginData.
     * Its listener then hands the token to the game, may show the bind-phone popup and closes the
     * login UI.
     */
    private void loginResult(Object object) {
        if (mContext == null || mContext.isFinishing()) return;
        LoginBean bean = (LoginBean) object;
        if (bean == null) return;
        if (bean.getStatus() == 0) {
            LoginBean.UserBean userBean = bean.getUser();
            userBean.setTimestamp(bean.getTimestamp());
            userBean.setSession_id(bean.getSession_id());
            userBean.setAdultVerify(bean.getAdultVerify());
            saveLoginData(userBean, new LoginResultLinstener() {
                @Override
                public void onLoginSuccess(boolean isAdultPop, boolean isBindPhonePop, TfzToken token) {
                    if (TfzSDK.getInstance().getContext() == null) return;
                    mSDKCallBack.onLoginResult(token);
                    if (isBindPhonePop) new TfzBindPhonePop(TfzSDK.getInstance().getContext()).showPopupWindow();
                    LoginUiManager.getInstance().dismissLogin();
                }
            });
        } else {
            ToastUtil.showToast(mContext, bean.getMsg());
            // 自动登录 下次不登了
            SpHelperUtil.getInstance(TfzSDK.getInstance().getContext()).put("next_auto_login", false);
        }
    }

    /**
     * 保存登录账号成功后数据
     */
    public void saveLoginData(final LoginBean.UserBean user, LoginResultLinstener resultListener) {
        if (user == null) return;
        // The bind-phone popup is only a candidate when config requires binding, the user has no
        // phone and bind_phone is not "1"; isShowBindPhone then applies the daily and spend
        // limits.
        boolean isBindPhonePop = AppInfoManager.getInstance().getConfig().getBind_cellphone().equals("1") && TextUtils.isEmpty(user.getPhone()) && !user.getBind_phone().equals("1");
        boolean isAdultPop = user.getAdultVerify().equals("1") && TextUtils.isEmpty(user.getId_card()); // 是否弹 实名

        SpHelperUtil.getInstance(mContext).put("is_show_realname_pop", isAdultPop);   // 是否弹窗
        SpHelperUtil.getInstance(mContext).put("adult_verify", user.getAdultVerify());
        SpHelperUtil.getInstance(mContext).put("token", user.getToken());
        SpHelperUtil.getInstance(mContext).put("uid", user.getUid());
        SpHelperUtil.getInstance(mContext).put("bind_phone", user.getPhone());  // 手机号
        SpHelperUtil.getInstance(mContext).put("id_card", user.getId_card());
        SpHelperUtil.getInstance(mContext).put("openid", !TextUtils.isEmpty(user.getOpenid()));
        SpHelperUtil.getInstance(mContext).put("name", user.getName());
        SpHelperUtil.getInstance(mContext).put("adult", user.getAdult());
        SpHelperUtil.getInstance(mContext).put("username", user.getUsername());
        SpHelperUtil.getInstance(mContext).put("is_bind_phone", !TextUtils.isEmpty(user.getPhone()) && user.getBind_phone().equals("1")); //有手机号，并且是绑定手机号
        // 下次恢复session_id
        SpHelperUtil.getInstance(mContext).put("session_id", user.getSessionId());
        SpHelperUtil.getInstance(mContext).put("pay_user_amount", user.getPayAmount());
        UserInfoManager.getInstance().saveUser(user);
        TfzSDK.getInstance().setLogin(true);
        TfzSDK.getInstance().setSdkUserID(user.getUid());

        if (isBindPhonePop) {
            // 这里处理是否显示绑定手机号
            try {
                // If isShowBindPhone throws, for example on a non-numeric stored limit, the
                // candidate value true is kept and the popup still shows.
                isBindPhonePop = isShowBindPhone();
            } catch (Throwable e) {
                LogUtil.e(ThrowableUtil.getStackTrace(e));
            }
        }
        if (resultListener != null) {
            TfzToken token = new TfzToken();
            token.setSuc(true);
            token.setToken(user.getToken());
            token.setUserID(user.getUid());
            token.setTimestamp(user.getTimestamp());
            token.setSwitch(false);
            // 扩展信息中带上是否成年 {"adult":"0"}
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adult", user.getAdult());
                token.setExtension(jsonObject.toString());
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            // The listener runs before ad reporting and the real-name callback, so the game
            // receives the token first.
            resultListener.onLoginSuccess(isAdultPop, isBindPhonePop, token);
        }

        try {
            ADCenter.onLogin(GsonUtil.getInstance().toJson(user));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        try {
            if (mRealNameListener != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("adult", user.getAdult());
                jsonObject.put("uid", user.getUid());
                mRealNameListener.onCallBack(true, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TfzSDK.getInstance().showLifeCycleMethod();
    }

    /**
     * Limits the bind-phone popup per user per day. The counter key includes the SDK user id, and
     * bind_phone_time holds the next local midnight; once that time passes, the current user's
     * counter resets. With a spend threshold above 0, users who have paid less never see it.
     * Otherwise a positive frequency allows that many showings a day, and a frequency of 0 shows
     * it on every call.
     */
    private boolean isShowBindPhone() {
        //防止切换账号
        String sp_key = TfzSDK.getInstance().getSDKUserID()+ "_bind_phone_frequency";
        //首先判断现在是什么时刻
        long nowTime = System.currentTimeMillis();
        // 保险
        long nextTime = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_phone_time", 0l);
        //到了第二天 清空
        if (nowTime >= nextTime || nextTime == 0) {
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("bind_phone_time", getNextDayTime());
            SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(sp_key, 0);
        }
        // Integer.valueOf and Float.valueOf throw on non-numeric stored values; saveLoginData
        // catches that.
        int countFrequency = Integer.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_frequency", "0"));
        int currentFrequency = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get(sp_key, 0);
        float rechargeAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_user_amount", "0"));
        float maxAmount = Float.valueOf(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("bind_cellphone_money", "0"));
        LogUtil.i("countFrequency = " + countFrequency + " currentFrequency = " + currentFrequency + " rechargeAmount = " + rechargeAmount + "  maxAmount " + maxAmount + "  " + TfzSDK.getInstance().getSDKUserID());
        //先判断是否有充值金额限制，然后再判断频次
        if (maxAmount > 0) {
            if (rechargeAmount >= maxAmount) {
                //判断是否有频次限制
                if (countFrequency > 0) {
                    // For example, with frequency 2 the counter goes 0→1 (true) and 1→2 (true),
                    // then returns false until the next day.
                    if (currentFrequency < countFrequency) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(sp_key, ++currentFrequency);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // With no frequency limit the counter is kept at 0 and the popup shows every
                    // time.
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(sp_key, 0);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            //判断是否有频次限制
            if (countFrequency > 0) {
                if (currentFrequency < countFrequency) {
                    SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(sp_key, ++currentFrequency);
                    return true;
                } else {
                    return false;
                }
            } else {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put(sp_key, 0);
                return true;
            }
        }
    }

    /**
     * Formats now as a date and parses it back to get today's local midnight, then adds 24 hours;
     * for example, 15:30 today gives 00:00 tomorrow. A parse failure returns 0, which
     * isShowBindPhone treats as expired on its next call.
     */
    private long getNextDayTime() {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(now);
        long time = 0;
        try {
            time = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return time + (1000 * 60 * 60 * 24);
    }

    public void setRealNameListener(TfzSDKRealNameListener listener) {
        mRealNameListener = listener;
    }

    /**
     * 查询支付开关
     */
    private void getOrderSwitch(TfzPayParams params) {
        HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().paySwitch(params.getPrice(), params.getServerId()), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T t) {
                CommonBean bean = (CommonBean) t;
                if (bean == null || bean.getStatus() != 0) {
                    TfzSDK.getInstance().onResult(11, "get Order Failed");
                    return;
                }
                if (bean.isBool()) {
                    PayWebViewActivity.start(TfzSDK.getInstance().getContext(), payParams);
                    TfzSDK.getInstance().onResult(48, "complete");
                } else {
                    getOrder();
                }
            }

            @Override
            public <T> void onFailed(String path, T t) {
                TfzSDK.getInstance().onResult(11, "onFailed");
            }
        }, CommonBean.class);
    }

    /**
     * 获取订单
     */
    public void getOrder() {
        // Reads the payParams field, so sdkPay must have stored it first.
        String reqMsg = ReqMsgUtil.getInstance().getOrder(SpHelperUtil.getInstance(mContext).get("last_username", ""),
                payParams.getPrice() + "", payParams.getExtension(), payParams.getServerId(),
                payParams.getRoleName(), payParams.getRoleId(),
                payParams.getProductName(), "google");
        // Posted with a null response class, so onSuccess receives the raw string and parses it
        // here with GsonUtil.
        HttpUtils.getInstance().post(ServerUrls.baseUrl, reqMsg, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T t) {
                TfzPlatform.GETORDER_STATU = 4;
                AggregationOrderBean bean = GsonUtil.getInstance().toModel((String) t, AggregationOrderBean.class);
                if (bean != null) {
                    // Status 0 and -99 both count as a created order. The trimmed order id and the
                    // callback are saved before the purchase starts with the product's store id.
                    if (bean.getStatus() == 0 || bean.getStatus() == -99) {
                        payParams.setOrderID(bean.getOrder_id());
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", bean.getOrder_id().trim());
                        SpHelperUtil.getInstance(mContext).put("pay_call_back", bean.getCallback());
                        GoogleLoginManager.getInstance().startPay(payParams.getGoogleId(), bean.getOrder_id(), bean.getAmount(), bean.getCallback());
                    } else {
                        if (!TextUtils.isEmpty(bean.getMsg())) {
                            ToastUtil.showToast(mContext, bean.getMsg());
                        }
                        TfzSDK.getInstance().onResult(11, "get Order Failed");
                    }
                } else {
                    TfzSDK.getInstance().onResult(11, "get Order Failed");
                }
            }

            @Override
            public <T> void onFailed(String path, T t) {
                TfzPlatform.GETORDER_STATU = 4;
                String msg = (String) t;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mContext, msg);
                }
                TfzSDK.getInstance().onResult(11, "get Order Failed");
            }
        }, null);
    }

    /**
     * 获取网络配置 备用地址 更新信息
     */
    public void getConfigApi() {
        // Sends the app version plus the stored pay_amount and pay_times (default "0") to the
        // current baseUrl. The reply returns to onSuccess or onFailed under /sdk/config. Called by
        // initSDK, the retry handler and login.
        HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().config(AppInfo.getInstance().getVersionName(), SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_amount", "0"), SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("pay_times", "0")), this, ConfigBean.class);
    }

    public static TfzSDKCallBack getmSDKCallBack() {
        return mSDKCallBack;
    }

    public void tfzSetting(Activity activity) {
        AccountSettingActivity.start(activity);
    }

    /**
     * With an ID card stored, no popup opens and the listener gets the stored adult flag and uid.
     * Otherwise the shared popup instance is reused if one exists, or a new one is built with the
     * listener; any error is printed.
     */
    public void onOpenRealNamePop() {
        try {
            if (!TextUtils.isEmpty(SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("id_card", ""))) {
                if (mRealNameListener != null) {
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String uid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("adult", adult);
                    jsonObject.put("uid", uid);
                    mRealNameListener.onCallBack(true, jsonObject.toString());
                }

            } else if (TfzRealNamePop.tfzRealNamePop == null) {
                new TfzRealNamePop(TfzSDK.getInstance().getContext(), mRealNameListener).showPopupWindow();
            } else {
                TfzRealNamePop.tfzRealNamePop.showPopupWindow();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Android Q 及以上的设备激活
     */
    public void oaidActive() {
        if (!SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("device_active", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 没激活上传激活
                HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().device_active(TfzSDK.getInstance().getMetaData().getInt("TFZ_HW_GAME_ID")), this, CommonBean.class);
            }
        }
    }

    /**
     * 更新包，配置了 imei 时只对列出的设备生效
     */
    public boolean updateApk(String updateImei, String updateUrl, String updateContent, boolean isOptional, boolean isForce) {
        if (TextUtils.isEmpty(updateImei)) {
            UpdateLauncher.launch(mContext, updateUrl, updateContent, isOptional, isForce);
            return true;
        }
        try {
            if (updateImei.contains("|")) {
                String[] imeis = updateImei.split("\\|");
                if (imeis.length > 0 && Arrays.asList(imeis).contains(DeviceInfo.getInstance().getDeviceImei())) {
                    UpdateLauncher.launch(mContext, updateUrl, updateContent, isOptional, isForce);
                    return true;
                }
            } else if (updateImei.equals(DeviceInfo.getInstance().getDeviceImei())) {
                UpdateLauncher.launch(mContext, updateUrl, updateContent, isOptional, isForce);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
