/*
 * Full-screen popup that collects a phone number and posts it to the server. The constructor wires
 * the confirm and close buttons, showPopupWindow centers the popup over the activity, and
 * bindPhone validates the input, sends the request and handles the JSON reply. On success the
 * number and a bound flag go into SpHelperUtil storage and the popup closes. Any other outcome
 * leaves it open with a toast or a log entry.
 */
package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * 绑定手机号弹窗
 */
public class TfzBindPhonePop extends PopupWindow {

    private Activity mActivity;
    private EditText phoneEditText;

    public TfzBindPhonePop(Activity activity) {
        // The true argument makes the popup focusable, so the phone field can receive keyboard
        // input.
        super(View.inflate(activity, ResUtil.getLayoutId(activity, "tfz_pop_bind_phone"), null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.mActivity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        View rootView = getContentView();
        phoneEditText = rootView.findViewById(ResUtil.getId(activity, "tfz_bind_phone_et"));
        rootView.findViewById(ResUtil.getId(activity, "tfz_bind_phone_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        rootView.findViewById(ResUtil.getId(activity, "tfz_bind_phone_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // Does nothing if the popup is already showing or if the activity is missing or finishing.
        if (isShowing() || mActivity == null || mActivity.isFinishing()) return;
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void bindPhone() {
        final String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mActivity, ResUtil.getStringId(mActivity, "tfz_str_phone_empty"));
            return;
        }
        HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().bindPhone(phone), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T t) {
                try {
                    JSONObject jsonObject = new JSONObject((String) t);
                    // A reply without status reads as -1 and counts as failure, and optString
                    // gives an empty toast text when msg is absent.
                    if (jsonObject.optInt("status", -1) == 0) {
                        SpHelperUtil.getInstance(mActivity).put("bind_phone", phone);
                        SpHelperUtil.getInstance(mActivity).put("is_bind_phone", true);
                        dismiss();
                    } else {
                        ToastUtil.showToast(mActivity, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that isn't JSON, or a payload that isn't a String, ends here with
                    // only a log entry, and the popup stays open.
                    LogUtil.e("bindPhone " + e.getMessage());
                }
            }

            @Override
            public <T> void onFailed(String path, T t) {
                String msg = (String) t;
                // Empty failure messages are skipped, so no blank toast appears.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mActivity, msg);
                }
            }
        }, null);
    }
}
