/*
 * Full-screen dialog that shows one web page. newInstance stores the URL in the fragment
 * arguments, onCreateView builds the WebView from resources looked up by name and loads that URL,
 * onStart stretches the window, and onDismiss passes any dismissal on to a listener set
 * beforehand.
 */
package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 通用网页弹框（协议页、自定义弹框）
 */
public class CommonFragmentDialog extends DialogFragment {

    private DialogInterface.OnDismissListener dismissListener;

    public static CommonFragmentDialog newInstance(String url) {
        Bundle args = new Bundle();
        // Keeping the URL in the arguments rather than in a field lets onCreateView read it back,
        // including after the system recreates the fragment.
        args.putString("url", url);
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_dialog_common_webview"), null);
        WebView webView = rootView.findViewById(ResUtil.getId(getActivity(), "tfz_common_webview"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() != null ? getArguments().getString("url") : null;
        LogUtil.i("CommonFragmentDialog url = " + url);
        // With no URL the WebView stays blank, and the close button still works.
        if (url != null) {
            webView.loadUrl(url);
        }
        rootView.findViewById(ResUtil.getId(getActivity(), "tfz_common_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 网页铺满窗口
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Both setters write the same field, so whichever was called last is the one notified.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whether it comes from the close button or from any other path
        // that dismisses the dialog.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
