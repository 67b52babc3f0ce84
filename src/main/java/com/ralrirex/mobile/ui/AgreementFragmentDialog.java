/*
 * Shows a full-screen consent dialog that closes only after the user ticks a checkbox and taps the
 * agree text. onCreateView inflates tfz_dialog_agreement, and initViews wires it up. On agree, the
 * code stores the agree_protocol preference, notifies the optional OnAgreeListener and dismisses.
 * Tapping either span of the protocol text opens the user protocol or privacy URL from
 * AppInfoManager in a CommonFragmentDialog, and closing that dialog reapplies immersive flags to
 * the host activity. Touching outside does not cancel the dialog, and the back key is consumed, so
 * agreeing is the only path in this class that dismisses it.
 */
package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.info.AppInfoManager;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.SpanUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class AgreementFragmentDialog extends DialogFragment {

    private CheckBox agreeCheckBox;
    private ImageView agreeImageView;
    private TextView agreeTextView;
    private TextView protocolTextView;

    private View rootView; // 对话框主视图

    /**
     * Lives only in this field, so a dialog the framework recreates through the no-argument
     * constructor starts without it. Agreeing then only stores the preference and dismisses.
     */
    private OnAgreeListener listener;

    public interface OnAgreeListener {
        void onAgree();
    }

    public static AgreementFragmentDialog newInstance() {
        return new AgreementFragmentDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it runs before the root view is returned.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Inflating with a null parent drops the root's layout params, so the size comes from the
        // window layout set in initViews.
        rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_dialog_agreement"), null);
        initViews();
        return rootView;
    }

    private void initViews() {
        try {
            // Window setup has its own try block, so a failure there is printed and the views
            // below still get wired.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        agreeCheckBox = rootView.findViewById(ResUtil.getId(getActivity(), "agree_cb"));
        agreeTextView = rootView.findViewById(ResUtil.getId(getActivity(), "agree_tv"));
        agreeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box unticked, a tap only shows the tfz_str_register_agreement_tips
                // toast and leaves the dialog open.
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(getActivity(),
                            getString(ResUtil.getStringId(getActivity(), "tfz_str_register_agreement_tips")));
                    return;
                }
                // The preference is written before the listener runs, so code inside onAgree
                // already reads agree_protocol as true.
                SpHelperUtil.getInstance(getActivity()).put("agree_protocol", true);
                if (listener != null){
                    listener.onAgree();
                }
                dismiss();
            }
        });
        agreeImageView = rootView.findViewById(ResUtil.getId(getActivity(), "agree_iv"));
        agreeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap plays no part in consent; it only calls LogUtil.showLog.
                LogUtil.showLog();
            }
        });


        protocolTextView = rootView.findViewById(ResUtil.getId(getActivity(), "user_protocol_tv"));

        //用户协议与隐私政策的地址
        final String userProtocolUrl = AppInfoManager.getInstance().getAppInfo().getUserProtocolUrl();
        final String privacyProtocolUrl = AppInfoManager.getInstance().getAppInfo().getPrivacyProtocolUrl();

        LogUtil.e("userProtocol " + userProtocolUrl);
        LogUtil.e("privacyProtocol " + privacyProtocolUrl);

        // The switch maps position 0 to the user protocol URL and position 1 to the privacy URL,
        // matching the order of the two label strings passed last. Swapping those arguments swaps
        // which URL opens, and any other position is ignored.
        SpanUtil.getInstance().setOnClickAndColor(protocolTextView.getText().toString(),
                Color.parseColor("#1F8BCA"),
                protocolTextView,
                new SpanUtil.OnViewClick() {
                    @Override
                    public void onItemOnclick(View v, int position) {
                        LogUtil.e("onItemOnclick = " + position);
                        switch (position){
                            case 0:
                                showProtocolDialog(userProtocolUrl);
                                break;
                            case 1:
                                showProtocolDialog(privacyProtocolUrl);
                                break;
                            default:
                                break;
                        }
                    }
                },
                getString(ResUtil.getStringId(getActivity(), "tfz_str_service_regulations")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_privacy_policy"))
                );

        // Returning true for KEYCODE_BACK consumes both its down and up events, so back never
        // closes the dialog. All other keys fall through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns this so the call can be chained after newInstance. The agree click reads the field
     * at the moment of the tap, so the listener must be set before the user agrees.
     */
    public AgreementFragmentDialog setListener(OnAgreeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each link tap opens a new CommonFragmentDialog on the activity's fragment manager, using an
     * empty tag.
     */
    private void showProtocolDialog(final String url){
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance(url);
        dialog.show(getActivity().getFragmentManager(), "");
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once the protocol dialog closes, the host activity gets its immersive flags
                // back.
                restoreSystemUi();
            }
        });
    }

    /**
     * Puts the activity's decor view into sticky immersive full screen, with hidden navigation and
     * status bars and a stable layout. Any exception, such as getActivity() being null after
     * detach, is swallowed silently.
     */
    public void restoreSystemUi() {
        try {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                            View.SYSTEM_UI_FLAG_FULLSCREEN|
                            View.SYSTEM_UI_FLAG_IMMERSIVE|
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e){

        }
    }
}
