/*
 * Lets the presenter post an encrypted request into the page and reach a context.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

public interface PayView extends BaseView<PayPresenter> {

    void postUrl(String url,byte[] postData);
    Context getContext();
}
