/*
 * Shows the payment page in a WebView and is the view the presenter posts into. On view creation
 * it configures the WebView and attaches the JavaScript bridge. It then asks the presenter to pay
 * with the parameters from its arguments, which ends in postUrl loading the page.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 支付页面
 */
public class PayWebViewFragment extends Fragment implements PayView {
    private PayPresenter presenter;
    private WebView webView;

    public static PayWebViewFragment newInstance(TfzPayParams payParams) {
        Bundle args = new Bundle();
        // Parameters go into the arguments bundle so they survive fragment recreation and are read
        // back in setupWebView.
        args.putParcelable("params", payParams);
        PayWebViewFragment fragment = new PayWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public Context getContext() {
        // Returns the host activity, or null while the fragment is detached.
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; the fragment manager adds it to the container.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_pay_webview"), null);
        setupWebView(view);

        return view;
    }

    private void setupWebView(View view) {
        // Consumes touches so they do not fall through to views behind the fragment.
        view.setClickable(true);
        this.webView = view.findViewById(ResUtil.getId(getActivity(), "webview"));
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        // The bridge registers itself on the WebView in its constructor, so no reference is kept
        // here.
        new TfzJSInterface(getActivity(),webView);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.i("shouldOverrideUrlLoading = " + url);
                // Defers to the default, which returns false and lets the WebView load the link
                // itself.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        // Must come last: pay calls back into postUrl, which needs webView already assigned.
        // presenter must also already be set.
        this.presenter.pay(getArguments().getParcelable("params"));
    }

    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Sends the bytes as the POST body and shows the response.
        webView.postUrl(url,postData);
    }
}
