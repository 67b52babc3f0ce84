/*
 * Hosts the payment fragment, creates the presenter that drives it, and reports a cancel when the
 * user goes back. Payment parameters travel as a parcelable extra under "params" from start into
 * the fragment's arguments.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.ActivityUtils;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 支付
 */
public class PayWebViewActivity extends BaseActvity {
    private PayPresenter presenter;
    public static void start(Context context, TfzPayParams payParams){
        Intent intent = new Intent(context, PayWebViewActivity.class);
        // The key must match the one onCreate reads back.
        intent.putExtra("params",payParams);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the presenter then tells the SDK the payment was
        // cancelled.
        super.onBackPressed();
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_login"));
        int containerID = ResUtil.getId(this, "contentFrame");
        // After recreation the fragment manager restores the existing fragment, so only a fresh
        // start builds a new one.
        PayWebViewFragment fragment = (PayWebViewFragment) getSupportFragmentManager().findFragmentById(containerID);
        if (fragment == null) {
            fragment = PayWebViewFragment.newInstance(getIntent().getParcelableExtra("params"));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, containerID);
        }
        // A new presenter is made on every onCreate and wired into the fragment through
        // setPresenter. This must happen before the fragment creates its view, since setupWebView
        // calls pay.
        presenter = new PayPresenterImpl(fragment);
        TfzSDK.getInstance().addActivity(this);
    }
}
