/*
 * Single instance that tracks at most one login dialog. showLogin dismisses any tracked dialog
 * before showing a new one, and dismissLogin releases it. logout clears the stored session fields
 * that LoginLauncher reads and that the real-name popup writes.
 */
package com.ralrirex.mobile.ui;

import android.app.Activity;
import android.app.Application;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 登录框的显示与关闭，以及登出
 */
public class LoginUiManager {

    private static LoginUiManager mInstance;

    private LoginFragmentDialog loginDialog;

    public static LoginUiManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginUiManager();
        }
        return mInstance;
    }

    public void showLogin(Activity activity) {
        // 只保留一个登录框
        dismissLogin();
        loginDialog = LoginFragmentDialog.newInstance();
        loginDialog.show(activity.getFragmentManager(), "");
    }

    public void dismissLogin() {
        if (loginDialog != null) {
            try {
                // The state-loss variant avoids the exception a normal dismiss raises after the
                // activity has saved its state; any other failure is logged, and the field is
                // still cleared.
                loginDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                LogUtil.e("dismissLogin " + e.getMessage());
            }
            loginDialog = null;
        }
    }

    /**
     * 清除本地会话，停止长连接，通知游戏登出
     */
    public void logout() {
        Application application = TfzSDK.getInstance().getApplication();
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(application);
        // Keys are overwritten with empty strings and false rather than removed, and
        // next_auto_login set to false stops LoginLauncher from logging in automatically.
        spHelperUtil.put("session_id", "");
        spHelperUtil.put("token", "");
        spHelperUtil.put("uid", "");
        spHelperUtil.put("next_auto_login", false);
        spHelperUtil.put("id_card", "");
        spHelperUtil.put("adult", "");
        // 服务是绑定启动的，解除绑定即断开
        TfzConnectSocketService.start(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getServiceConnection(), 0);
        TfzSDK.getInstance().setLogin(false);
        LogUtil.i("LoginUiManager logout");
        TfzSDK.getInstance().onLogout();
    }
}
