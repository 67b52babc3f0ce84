/*
 * Full-screen popup that collects a name and an ID card number and posts them. On success it
 * stores the card number and the returned adult value, reports them with the stored uid to the
 * TfzSDKRealNameListener, and closes. The static tfzRealNamePop is set to each new popup when it
 * is constructed and reset to null when a popup is dismissed. LoginUiManager.logout later clears
 * the same id_card and adult keys.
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

import com.ralrirex.game.sdk.TfzSDKRealNameListener;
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
 * 实名认证弹窗，显示期间实例保存在 tfzRealNamePop
 */
public class TfzRealNamePop extends PopupWindow {

    public static TfzRealNamePop tfzRealNamePop;

    private Activity mActivity;
    /**
     * May be null; success is then still stored and the popup closes, but nothing is reported.
     */
    private TfzSDKRealNameListener mListener;
    private EditText nameEditText;
    private EditText idCardEditText;

    public TfzRealNamePop(Activity activity, TfzSDKRealNameListener listener) {
        // Focusable, so the two text fields accept keyboard input.
        super(View.inflate(activity, ResUtil.getLayoutId(activity, "tfz_pop_real_name"), null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.mActivity = activity;
        this.mListener = listener;
        tfzRealNamePop = this;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        // 关闭后下次重新创建，用当前的 Activity 与监听
        setOnDismissListener(() -> tfzRealNamePop = null);
        View rootView = getContentView();
        nameEditText = rootView.findViewById(ResUtil.getId(activity, "tfz_real_name_et"));
        idCardEditText = rootView.findViewById(ResUtil.getId(activity, "tfz_real_id_card_et"));
        rootView.findViewById(ResUtil.getId(activity, "tfz_real_name_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realName();
            }
        });
        rootView.findViewById(ResUtil.getId(activity, "tfz_real_name_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        if (isShowing() || mActivity == null || mActivity.isFinishing()) return;
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void realName() {
        String name = nameEditText.getText().toString().trim();
        final String idCard = idCardEditText.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise a toast is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtil.showToast(mActivity, ResUtil.getStringId(mActivity, "tfz_str_real_name_empty"));
            return;
        }
        HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().realName(name, idCard), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T t) {
                try {
                    JSONObject jsonObject = new JSONObject((String) t);
                    // A missing status reads as -1 and counts as failure, which shows the server's
                    // msg and keeps the popup open.
                    if (jsonObject.optInt("status", -1) == 0) {
                        // optString yields an empty string when adult is absent, and that empty
                        // value is both stored and reported.
                        String adult = jsonObject.optString("adult");
                        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(mActivity);
                        spHelperUtil.put("id_card", idCard);
                        spHelperUtil.put("adult", adult);
                        if (mListener != null) {
                            // The listener receives a JSON string with adult and uid. For example,
                            // an absent adult and a stored uid of "123" give
                            // {"adult":"","uid":"123"}.
                            JSONObject result = new JSONObject();
                            result.put("adult", adult);
                            result.put("uid", spHelperUtil.get("uid", ""));
                            mListener.onCallBack(true, result.toString());
                        }
                        // The listener runs before dismiss, so tfzRealNamePop still points at this
                        // popup during the callback.
                        dismiss();
                    } else {
                        ToastUtil.showToast(mActivity, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    // Parse errors, a non-String payload or a failing result.put end here, so the
                    // listener is not called and the popup stays open.
                    LogUtil.e("realName " + e.getMessage());
                }
            }

            @Override
            public <T> void onFailed(String path, T t) {
                // Network failures don't reach the listener; they only show a non-empty message.
                String msg = (String) t;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mActivity, msg);
                }
            }
        }, null);
    }
}
