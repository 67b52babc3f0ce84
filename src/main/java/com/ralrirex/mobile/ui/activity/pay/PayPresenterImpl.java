/*
 * Turns payment parameters into an encrypted request, has the view post it, and reports a cancel
 * to the SDK when the user goes back. The constructor links itself into the view through
 * setPresenter. The view can then call pay once its WebView exists, and pay calls back into the
 * view's postUrl. No state is kept beyond the view reference.
 */
package com.ralrirex.mobile.ui.activity.pay;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.url.UrlHelper;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class PayPresenterImpl implements PayPresenter {

    private PayView view;
    public PayPresenterImpl(PayView payView) {
        this.view = payView;
        // Two-way link: the view needs this presenter before it builds its WebView, because that
        // step calls pay.
        this.view.setPresenter(this);
    }
    @Override
    public void onBackPressed() {
        TfzSDK.getInstance().onResult(33,"pay  cancel");
    }

    @Override
    public void pay(TfzPayParams payParams) {
        try {
            // [0] is the post url, [1] the AES key for the request body
            String[] urlAndKey = UrlHelper.getUrlAndKey(ServerUrls.PAY_URL);
            SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(view.getContext());
            // Uses an empty name when no user has been stored yet.
            String lastUsername = spHelperUtil.get("last_username", "");
            String reqMsg = ReqMsgUtil.getInstance().pay(lastUsername,payParams.getPrice(),payParams.getExtension(),payParams.getServerId(),payParams.getRoleName(),payParams.getProductName(),payParams.getRoleId(),payParams.getGoogleId());
            LogUtil.i("reqMsg " + reqMsg);
            // The body is encrypted with the key in urlAndKey[1]; getBytes uses the default
            // charset, which is UTF-8 on Android.
            String postData = AESUtil.encrypt(reqMsg, urlAndKey[1]);
            LogUtil.i("urlAndKey[0] "+urlAndKey[0]);
            view.postUrl(urlAndKey[0],postData.getBytes());
        }catch (Throwable e){
            // Any failure while building, encrypting or posting is only printed, so no request is
            // sent and no result reaches the SDK.
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
