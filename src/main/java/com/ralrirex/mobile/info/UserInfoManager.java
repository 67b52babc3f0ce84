/*
 * Remembers the logged-in user by writing the username to shared preferences and flagging the next
 * launch for automatic login.
 */
package com.ralrirex.mobile.info;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 保存登录用户
 */
public class UserInfoManager {
    private static UserInfoManager instance;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * 记住账号，下次启动自动登录
     */
    public void saveUser(LoginBean.UserBean user) {
        // Preferences open against the Application held by TfzSDK, so the SDK must be initialised
        // first; a null user throws at getUsername.
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        sp.put("last_username", user.getUsername());
        sp.put("next_auto_login", true);
    }
}
