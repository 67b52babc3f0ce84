// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents, app event measurement, not
// used here): writes each app event (name and parameters) and each purchase (amount, currency,
// parameters) to android.util.Log with the tag "FacebookAppEvents" instead of sending it. As the real
// SDK does, an event whose name is not a valid identifier (empty, longer than 40 characters, or other
// than letters, digits, '_', '-', ' ') is not logged but reported as an error.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        if (eventName == null || eventName.length() == 0 || eventName.length() > 40
                || !eventName.matches("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$")) {
            Log.e(TAG, "Invalid app event name: '" + eventName + "'");
            return;
        }
        Log.i(TAG, packageName + " event " + eventName + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(TAG, packageName + " purchase " + purchaseAmount.toPlainString() + " "
                + currency.getCurrencyCode() + " " + describe(parameters));
    }

    private static String describe(Bundle bundle) {
        if (bundle == null) return "{}";
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }
}
