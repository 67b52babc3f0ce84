// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient:billing):
// receives the outcome of a purchase flow started by BillingClient.launchBillingFlow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
