/*
 * Handles Google sign-in and Google Play one-time purchases in a lazily created single instance.
 * Sign-in starts an activity for RC_SIGN_IN, and the host forwards onActivityResult so the account
 * id can be posted to the login endpoint. Payment runs startPay, then runWhenReady for a connected
 * BillingClient, querySkuAndBuy to launch the purchase screen, the purchases listener,
 * verifyPurchase against the order's callback URL and finally consume. Outcomes go to
 * TfzSDK.onResult as 10 for success, 11 for failure and 33 for a user cancel; payOrderId and
 * payCallback carry the current order from startPay to verification.
 */
package com.ralrirex.mobile.thirdSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;

import java.util.Collections;
import java.util.List;

/**
 * Google 登录与 Google Play 内购
 */
public class GoogleLoginManager {

    // 登录页的请求码，只处理自己的结果
    private static final int RC_SIGN_IN = 9001;

    private static GoogleLoginManager instance;

    /**
     * Built by init, which login calls first if nothing else did.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Rebuilt whenever it is missing or not ready; the purchases listener is attached when it is
     * built.
     */
    private BillingClient billingClient;
    // 当前支付的订单和回调地址
    private String payOrderId;
    /**
     * Set in startPay and read in verifyPurchase; only one order is held, so a later startPay
     * replaces both values.
     */
    private String payCallback;

    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    public void init(Context context) {
        // DEFAULT_SIGN_IN with no extra options; the account id is the value later sent on login.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    /**
     * @param isLogout false 登录；true 只退出 Google 账号
     */
    public void login(Activity activity, boolean isLogout) {
        if (mGoogleSignInClient == null) {
            init(activity);
        }
        if (isLogout) {
            // Signs out of Google only; no server call is made.
            mGoogleSignInClient.signOut();
            return;
        }
        LogUtil.i("google login");
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so the host may forward every result here.
        if (requestCode != RC_SIGN_IN) return;
        try {
            // getResult throws ApiException for a cancelled or failed sign-in, which is logged
            // with its status code and ends the flow with no server call.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            LogUtil.i("google login success " + account.getId());
            // Same login request shape as Facebook but with type "google"; TfzConnectSDK receives
            // the parsed LoginBean.
            HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().login("google", account.getId(), ""), TfzConnectSDK.getInstance(), LoginBean.class);
        } catch (ApiException e) {
            LogUtil.e("google login failed code=" + e.getStatusCode() + " resultCode=" + resultCode);
        }
    }

    /**
     * Google Play 支付：购买 googleId 商品，订单号放在 obfuscatedAccountId；购买后发到订单回调地址校验，
     * 成功后消耗并回调 10，失败 11，用户取消 33
     */
    public void startPay(final String googleId, final String orderId, String amount, String callback) {
        LogUtil.i("startPay googleId=" + googleId + " orderId=" + orderId + " amount=" + amount);
        final Activity activity = TfzSDK.getInstance().getContext();
        // A missing activity, product id, order id or callback URL ends the payment at once with
        // code 11, before any billing connection; amount is only logged.
        if (activity == null || TextUtils.isEmpty(googleId) || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(callback)) {
            TfzSDK.getInstance().onResult(11, "pay params error");
            return;
        }
        // Stored before the asynchronous steps because verifyPurchase reads them from these
        // fields, not from parameters.
        payOrderId = orderId;
        payCallback = callback;
        runWhenReady(activity, new Runnable() {
            @Override
            public void run() {
                querySkuAndBuy(activity, googleId, orderId);
            }
        });
    }

    /**
     * 连接好再执行
     */
    private void runWhenReady(Activity activity, final Runnable action) {
        // A connected client is reused; otherwise a new one is built and the action runs only once
        // setup reports OK. Setup failure reports 11 with the debug message, and a later
        // disconnect is only logged, so the next call sees isReady false and reconnects.
        if (billingClient != null && billingClient.isReady()) {
            action.run();
            return;
        }
        // The billing library refuses to build a client without enablePendingPurchases; pending
        // purchases then reach the listener with a state other than PURCHASED.
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    action.run();
                } else {
                    LogUtil.e("billing setup failed " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    TfzSDK.getInstance().onResult(11, billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.e("billing service disconnected");
            }
        });
    }

    private void querySkuAndBuy(final Activity activity, final String googleId, final String orderId) {
        // Queries one in-app product by googleId; a non-OK code or a null or empty list ends with
        // 11.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(googleId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    LogUtil.e("sku not found " + googleId + " " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    TfzSDK.getInstance().onResult(11, "sku not found");
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(list.get(0))
                        .setObfuscatedAccountId(orderId)
                        .build();
                BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
                int code = result.getResponseCode();
                // OK only means the purchase screen opened; the outcome arrives in
                // purchasesUpdatedListener. A cancel at launch maps to 33, any other refusal to
                // 11.
                if (code != BillingClient.BillingResponseCode.OK) {
                    LogUtil.e("launchBillingFlow " + code + " " + result.getDebugMessage());
                    TfzSDK.getInstance().onResult(code == BillingClient.BillingResponseCode.USER_CANCELED ? 33 : 11, result.getDebugMessage());
                }
            }
        });
    }

    /**
     * Attached to each new BillingClient, so the outcome of the launched purchase screen ends
     * here.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            LogUtil.i("onPurchasesUpdated " + code + " " + billingResult.getDebugMessage());
            // Cancel is checked before the general failure branch so it maps to 33, not 11.
            if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                TfzSDK.getInstance().onResult(33, "cancel");
                return;
            }
            if (code != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
                TfzSDK.getInstance().onResult(11, billingResult.getDebugMessage());
                return;
            }
            // Each PURCHASED item is verified on its own; any other state, such as pending,
            // reports 11 and is not consumed, so one update can produce several onResult calls.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    verifyPurchase(purchase);
                } else {
                    // 待付款等，未付
                    LogUtil.e("purchase not paid, state " + purchase.getPurchaseState());
                    TfzSDK.getInstance().onResult(11, "purchase not paid");
                }
            }
        }
    };

    /**
     * 把购买发到订单回调地址，status 0 后消耗
     */
    private void verifyPurchase(final Purchase purchase) {
        // Empty when the purchase lists no product; otherwise only the first product id is sent.
        String productId = purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
        // Sends the stored payOrderId with the product id, purchase token and original purchase
        // JSON to the callback URL that came with the order.
        String reqMsg = ReqMsgUtil.getInstance().googlePay(payOrderId, productId, purchase.getPurchaseToken(), purchase.getOriginalJson());
        HttpUtils.getInstance().post(payCallback, reqMsg, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T t) {
                // Parsed as CommonBean through the class passed last; status 0 is the only
                // accepted value, anything else reports 11 with the server message and leaves the
                // purchase unconsumed.
                CommonBean bean = (CommonBean) t;
                if (bean == null || bean.getStatus() != 0) {
                    LogUtil.e("pay callback refused " + (bean == null ? "" : bean.getMsg()));
                    TfzSDK.getInstance().onResult(11, bean == null ? "pay callback failed" : bean.getMsg());
                    return;
                }
                consume(purchase);
            }

            @Override
            public <T> void onFailed(String path, T t) {
                LogUtil.e("pay callback failed " + t);
                // Reports 11 with the error text; the purchase stays unconsumed.
                TfzSDK.getInstance().onResult(11, String.valueOf(t));
            }
        }, CommonBean.class);
    }

    /**
     * 消耗商品，可再次购买；服务端已确认到账，消耗失败只记日志
     */
    private void consume(Purchase purchase) {
        // Consumes through the same billingClient field, which must still hold the client the
        // purchase came from.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LogUtil.e("consume failed " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }
                TfzSDK.getInstance().onResult(10, "pay success");
            }
        });
    }
}
