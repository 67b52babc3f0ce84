/*
 * Screen opened through start that shows the stored last_username and uid. Its logout button runs
 * LoginUiManager.logout, which among other things clears uid, and then closes the screen. Its back
 * button only closes it.
 */
package com.ralrirex.mobile.ui.activity.accountsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrirex.mobile.ui.LoginUiManager;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * 账号设置：显示当前账号，可登出
 */
public class AccountSettingActivity extends BaseActvity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_account_setting"));
        // Values are read once in onCreate, so the labels don't refresh while the screen stays
        // open, and a missing key shows as an empty string.
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(this);
        ((TextView) findViewById(ResUtil.getId(this, "tfz_account_username"))).setText(spHelperUtil.get("last_username", ""));
        ((TextView) findViewById(ResUtil.getId(this, "tfz_account_uid"))).setText(spHelperUtil.get("uid", ""));
        findViewById(ResUtil.getId(this, "tfz_account_logout")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs before finish, so the stored session is cleared even though the
                // screen closes right after.
                LoginUiManager.getInstance().logout();
                finish();
            }
        });
        findViewById(ResUtil.getId(this, "tfz_account_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
