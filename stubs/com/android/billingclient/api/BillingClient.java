// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing 4.x, not served
// here). No store, no network: the connection always comes up; querySkuDetailsAsync describes every
// non-empty product id as a product of the asked type; launchBillingFlow stands for the user paying.
// As it ships NOBODY PAYS: launchBillingFlow answers BILLING_UNAVAILABLE and no purchase is made.
// Only a test's own call can change that (main code never calls these):
//   setTestPurchasesAllowed(true)  the flow pays: a Purchase (JSON {"orderId", "productId",
//                                  "purchaseToken", "obfuscatedAccountId", "purchaseState"}) goes to
//                                  the client's PurchasesUpdatedListener with OK; it stays owned
//                                  (a second buy of it → ITEM_ALREADY_OWNED) until consumeAsync;
//   setTestUserCanceled(true)      the user backs out of the flow: listener gets USER_CANCELED;
//   resetTestState()               both switches off and no purchase owned.
// Answers to listeners are posted to the main Looper, as the real library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "BillingStandIn";

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    // 测试开关：只有测试自己的调用能打开
    private static boolean testPurchasesAllowed = false;
    private static boolean testUserCanceled = false;
    // 已购买未消耗的商品（整个进程共用，像设备上账号的购买记录）：purchaseToken → 商品
    private static final Map<String, Owned> OWNED = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private static final class Owned {
        final Purchase purchase;
        final String skuType;

        Owned(Purchase purchase, String skuType) {
            this.purchase = purchase;
            this.skuType = skuType;
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    /** Test hook: true lets launchBillingFlow pay. Off as shipped. */
    public static synchronized void setTestPurchasesAllowed(boolean allowed) {
        testPurchasesAllowed = allowed;
    }

    /** Test hook: true makes the user cancel the purchase flow. */
    public static synchronized void setTestUserCanceled(boolean canceled) {
        testUserCanceled = canceled;
    }

    /** Test hook: switches off and nothing owned. */
    public static synchronized void resetTestState() {
        testPurchasesAllowed = false;
        testUserCanceled = false;
        OWNED.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The real library binds to the Play Store service and can report a setup error or a
     * disconnect. This stub always reports OK on the next main-loop turn and never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                Log.i(TAG, "connected for " + context.getPackageName());
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result;
        final List<SkuDetails> list = new ArrayList<>();
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
        } else if (params.getSkuType() == null || params.getSkuType().length() == 0) {
            result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty.");
        } else {
            BillingResult r = new BillingResult(BillingResponseCode.OK, "");
            // The real library returns details only for products set up for the app in Google
            // Play, with price and title. Here each non-empty id gets details that hold only
            // productId and type.
            for (String sku : params.getSkusList()) {
                if (sku == null || sku.length() == 0) continue;
                try {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", params.getSkuType());
                    list.add(new SkuDetails(json.toString()));
                } catch (JSONException e) {
                    r = new BillingResult(BillingResponseCode.ERROR, e.getMessage());
                    list.clear();
                    break;
                }
            }
            result = r;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, result.getResponseCode() == BillingResponseCode.OK ? list : null);
            }
        });
    }

    /**
     * The real flow opens Google Play's purchase screen for the user. This stub decides the
     * outcome at once from the test switches and the OWNED map.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
        }
        if (activity == null || activity.isFinishing()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "An active Activity is needed to launch the purchase flow.");
        }
        final String sku = params.getSkuDetails().getSku();
        final String skuType = params.getSkuDetails().getType();
        final boolean allowed;
        final boolean canceled;
        synchronized (BillingClient.class) {
            allowed = testPurchasesAllowed;
            canceled = testUserCanceled;
        }
        Log.i(TAG, "purchase flow for " + sku + " account " + params.getObfuscatedAccountId());
        if (canceled) {
            // 流程已打开，用户取消
            postPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null);
            return new BillingResult(BillingResponseCode.OK, "");
        }
        if (!allowed) {
            // 出厂状态：没有可用的付款方式，不付款
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing stand-in: no payment method, nothing was paid.");
        }
        final Purchase purchase;
        synchronized (BillingClient.class) {
            for (Owned owned : OWNED.values()) {
                if (owned.purchase.getSkus().contains(sku)) {
                    return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned: " + sku);
                }
            }
            try {
                purchase = newPurchase(sku, params.getObfuscatedAccountId());
            } catch (Exception e) {
                return new BillingResult(BillingResponseCode.ERROR, String.valueOf(e.getMessage()));
            }
            OWNED.put(purchase.getPurchaseToken(), new Owned(purchase, skuType));
        }
        postPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
        } else {
            Owned removed;
            synchronized (BillingClient.class) {
                removed = OWNED.remove(token);
            }
            result = removed != null ? new BillingResult(BillingResponseCode.OK, "")
                    : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    /**
     * Unlike the real library, which answers from Google Play's record for the device's account,
     * this reads the static OWNED map. Purchases made through any BillingClient in the process
     * therefore show up here, whatever account was passed.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            Log.w(TAG, "queryPurchases: service not connected");
            return new Purchase.PurchasesResult(null);
        }
        if (skuType == null || skuType.length() == 0) {
            Log.w(TAG, "queryPurchases: please provide a valid SKU type");
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Owned owned : OWNED.values()) {
                if (skuType.equals(owned.skuType)) {
                    list.add(owned.purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    private void postPurchasesUpdated(final BillingResult result, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
            }
        });
    }

    private static Purchase newPurchase(String sku, String obfuscatedAccountId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5));
        json.put("productId", sku);
        json.put("purchaseToken", token());
        json.put("obfuscatedAccountId", obfuscatedAccountId == null ? "" : obfuscatedAccountId);
        json.put("purchaseState", 0);
        String originalJson = json.toString();
        // 无签名密钥：用内容的 SHA-256 作签名
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
        return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String token() {
        String chars = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        byte[] bytes = new byte[48];
        RANDOM.nextBytes(bytes);
        return sb.append('.').append(Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING)).toString();
    }
}
