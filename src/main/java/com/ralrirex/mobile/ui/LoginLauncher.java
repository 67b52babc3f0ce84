/*
 * Decides how a login request proceeds. A stored login_swift of "0" sends it straight to the
 * channel user plugin. Otherwise the stored agree_protocol flag gates it behind the agreement
 * dialog, whose agree callback enters startLogin. startLogin then either posts an auto-login
 * request with the saved session or asks LoginUiManager for the login dialog. Every decision is
 * read from SpHelperUtil on each call, so nothing is cached here.
 */
package com.ralrirex.mobile.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroUser;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 登录入口：透传模式交给渠道；聚合模式先同意协议，再自动登录或弹出登录框
 */
public class LoginLauncher {

    private static final String AGREEMENT_TAG = "tfz_agreement";

    private static LoginLauncher mInstance;

    public static LoginLauncher getInstance() {
        if (mInstance == null) {
            mInstance = new LoginLauncher();
        }
        return mInstance;
    }

    public void launch(final Activity activity) {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(activity);
        // 透传，渠道登录
        if ("0".equals(spHelperUtil.get("login_swift", ""))) {
            // Only the exact string "0" reaches this branch; any other value, including the empty
            // default when the key was never stored, continues to the aggregated flow.
            LogUtil.i("LoginLauncher channel login");
            ThreeFiveZeroUser.getInstance().login();
            return;
        }
        // 未同意协议，先弹协议框，同意后继续登录
        if (!spHelperUtil.get("agree_protocol", false)) {
            LogUtil.i("LoginLauncher show agreement");
            AgreementFragmentDialog.OnAgreeListener onAgree = new AgreementFragmentDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    startLogin(activity);
                }
            };
            // 协议框只留一个：已显示的换上本次的监听
            FragmentManager fm = activity.getFragmentManager();
            // Committing pending transactions first makes a dialog whose show was only just queued
            // findable by tag, so two quick launches reuse it instead of stacking a second one.
            fm.executePendingTransactions();
            Fragment shown = fm.findFragmentByTag(AGREEMENT_TAG);
            if (shown instanceof AgreementFragmentDialog) {
                ((AgreementFragmentDialog) shown).setListener(onAgree);
            } else {
                AgreementFragmentDialog.newInstance().setListener(onAgree).show(fm, AGREEMENT_TAG);
            }
            return;
        }
        startLogin(activity);
    }

    /**
     * 有上次的 session_id 且允许自动登录时自动登录，否则显示登录框
     */
    private void startLogin(Activity activity) {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(activity);
        String sessionId = spHelperUtil.get("session_id", "");
        // Both conditions are needed. After LoginUiManager.logout, next_auto_login is false and
        // session_id is empty, so the login dialog is shown instead.
        if (spHelperUtil.get("next_auto_login", false) && !TextUtils.isEmpty(sessionId)) {
            LogUtil.i("LoginLauncher auto login");
            HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().login("auto", "", sessionId),
                    TfzConnectSDK.getInstance(), LoginBean.class);
        } else {
            LoginUiManager.getInstance().showLogin(activity);
        }
    }
}
