/*
 * Contract for the pay screen's logic: starting a payment and handling a back press.
 */
package com.ralrirex.mobile.ui.activity.pay;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.ui.activity.BasePresenter;

public interface PayPresenter extends BasePresenter {
    void pay(TfzPayParams tfzPayParams);

    void onBackPressed();
}
