/*
 * Wraps the Play Billing client for in-app purchases that are consumed right after they are
 * bought, so they can be bought again. A purchase result arrives in purchasesUpdatedListener,
 * which either consumes the purchases and hands each signature and JSON to the BillingCallback, or
 * maps the response code to an error message. Every billing operation goes through runWhenReady,
 * which runs it at once on a ready client or first (re)builds and connects one. queryPurchases
 * recovers owned purchases, posts them to the payment server through sendPurchaseToServer, and
 * consumes them. The callback field is read here but has no setter in this class, so until one is
 * set, purchases and errors reach no one.
 */
package com.ay.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ay.sdk.StringDecoder;
import com.ay.sdk.app.SPApp;
import com.ay.sdk.model.UserInfoEntity;
import com.ay.sdk.network.PaymentApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GooglePlayBilling {
    private static final String TAG = "";
    private Context context;
    private BillingClient billingClient;

    public interface BillingCallback {
        /**
         * 购买成功回调
         * @param signature       Purchase signature
         * @param originalJson    Purchase payload in JSON
         */
        void onPurchase(String signature, String originalJson);

        /**
         * 支付失败回调
         * @param msg  错误信息
         */
        void onError(String msg);
    }

    private BillingCallback callback;
    /**
     * volatile makes the fully built instance visible to other threads in getInstance's
     * double-checked locking.
     */
    private static volatile GooglePlayBilling instance;

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            int response = billingResult.getResponseCode();
            String msg;
            if (response == BillingClient.BillingResponseCode.OK) {
                // Consumption is only queued here through runWhenReady, so the BillingCallback is
                // usually notified before the consumeAsync requests finish.
                consumePurchases(purchases);

                for (Purchase p : purchases) {
                    String   originalJson  = p.getOriginalJson();
                    String signature = p.getSignature();
                    if (callback != null) {
                        callback.onPurchase(signature, originalJson);
                    }
                }
            } else {
                // Known failure codes map to fixed messages. ERROR uses the library's debug
                // message instead.
                if (response == BillingClient.BillingResponseCode.USER_CANCELED) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.ERROR) {
                    msg = billingResult.getDebugMessage();
                } else if (response == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    msg = StringDecoder.decode("");
                } else if (response == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    msg = StringDecoder.decode("");
                } else {
                    // Any other code, for example SERVICE_TIMEOUT, gets a message built from the
                    // numeric code and the debug message.
                    msg = StringDecoder.decode("") + billingResult.getResponseCode()
                            + "   " + billingResult.getDebugMessage();
                }
                notifyError(msg);
                Log.e(TAG, response + StringDecoder.decode(""));
            }

        }
    };


    /**
     * The first Activity passed in becomes the stored context for the life of the process. Later
     * calls return that same instance and ignore their argument.
     */
    public static GooglePlayBilling getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GooglePlayBilling.class) {
                if (instance == null) {
                    instance = new GooglePlayBilling(activity);
                }
            }
        }
        return instance;
    }

    /**
     * The public constructor lets callers create instances outside the singleton. Each such
     * instance keeps its own client and callback state.
     */
    public GooglePlayBilling(Activity activity) {
        this.context = activity;
    }

    /**
     * 通道是否准备完毕；再执行下一步操作
     * @param action BillingClient 连接成功后，需要执行的操作
     */
    private void runWhenReady(Runnable action) {

        // A client that exists but has disconnected is not reused. The else branch replaces it
        // with a freshly connected one.
        if (billingClient != null && billingClient.isReady()) {

            action.run();
        } else {
            startConnection(action);
        }
    }


    private void notifyError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    /**
     * 准备连接通道,初始化内购连接
     * @param onReady BillingClient 连接成功后，需要执行的操作
     */
    private void startConnection(final Runnable onReady) {

        // A new BillingClient is built on each connection attempt, and the field is overwritten
        // even while an older client may still be connecting.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int code = billingResult.getResponseCode();
                String msg = billingResult.getDebugMessage();
                Log.e(TAG, StringDecoder.decode("") + code + " " + msg);
                // The deferred action runs only after a successful setup. On any other code the
                // action is dropped and the error goes to notifyError.
                if (code == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, StringDecoder.decode("") + code + " " + msg);
                    if (onReady != null) {
                        onReady.run();

                    }
                } else {
                    notifyError(billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, StringDecoder.decode(""));
            }
        });
    }

    /**上报并消耗已购买但未消费的商品**/

    private void consumeOwnedPurchases(List<Purchase> purchasesList) {

        // A null or empty list does nothing. Only PURCHASED entries are reported and consumed, so
        // PENDING ones stay owned until a later query.
        if (purchasesList != null && purchasesList.size() > 0) {
            for (Purchase p : purchasesList) {

                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    sendPurchaseToServer(p.getOriginalJson(), p.getSignature());
                    consumePurchases(purchasesList);
                }
            }
        }

    }

    /**
     * Posts one purchase receipt as a form to setReceipt. The fields are the purchase JSON, the
     * signature, the current user's uid, server code and role id, the application package name,
     * and several fixed values. Each call builds its own client with full body logging.
     */
    public void sendPurchaseToServer(String originalJson,String signature){
        Map<String, String> payMap = new HashMap<>();
        payMap.put(StringDecoder.decode(""), originalJson);
        payMap.put(StringDecoder.decode(""), signature);
        payMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        payMap.put(StringDecoder.decode(""), UserInfoEntity.getUid());
        payMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        payMap.put(StringDecoder.decode(""), UserInfoEntity.getServerCode());
        payMap.put(StringDecoder.decode(""), UserInfoEntity.getRoleId());
        payMap.put(StringDecoder.decode(""), SPApp.getApplicationInstance()
                .getApplicationContext()
                .getPackageName());
        payMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        payMap.put(StringDecoder.decode(""), StringDecoder.decode(""));

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).retryOnConnectionFailure(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(StringDecoder.decode(""))
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        PaymentApi paymentApi = retrofit.create(PaymentApi.class);

        Call<ResponseBody> call = paymentApi.setReceipt(payMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful response body is only printed. Failures and non-2xx replies are
                // ignored, so nothing here retries the upload.
                if (response.isSuccessful()) {
                    try {
                        String str = response.body().string();
                        System.out.println(str);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    // 消耗掉商品，相当于可以再次购买
    public void consumePurchases(List<Purchase> purchases){
        // Each PURCHASED entry gets its own runWhenReady call, so a disconnected client may
        // trigger one connection attempt per purchase. A null list throws here.
        for (Purchase p : purchases){
            if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(p.getPurchaseToken())
                                        .build();

                        // The consume result is not examined. A failed consume leaves the item
                        // owned, where a later queryPurchases will find it again.
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * The readiness check only adds a log line. The actual connection, if needed, happens inside
     * runWhenReady.
     */
    public void queryPurchases(){
        if (billingClient != null && !billingClient.isReady()) {
            Log.e(TAG, StringDecoder.decode(""));
        }
        Log.e(TAG, StringDecoder.decode(""));
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                // This is the synchronous query of purchases cached by the library for one product
                // type. Null results are passed on as null, which consumeOwnedPurchases treats as
                // an empty list.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(""));
                if (purchasesResult != null && purchasesResult.getPurchasesList() != null) {
                    consumeOwnedPurchases(purchasesResult.getPurchasesList());
                } else {
                    consumeOwnedPurchases(null);
                }
            }
        });
    }


}
