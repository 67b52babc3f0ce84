/*
 * Activity whose whole content is a WebView that loads the URL passed in its launching intent.
 */
package com.ay.sdk.policy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ay.sdk.StringDecoder;

/**
 * 协议页面：用 WebView 打开 AYSDK.openPolicy 传入的地址
 */
public class PolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The extra's key comes from StringDecoder.decode; getStringExtra returns null when the
        // intent has no extra under that key.
        webView.loadUrl(getIntent().getStringExtra(StringDecoder.decode("")));
    }
}
