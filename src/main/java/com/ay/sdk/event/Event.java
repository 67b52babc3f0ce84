/*
 * Sends Facebook App Events through one shared Event object. facebookEvent forwards any named
 * event and bundle. purchaseEvent builds a purchase bundle from the static PayInfoEntity and
 * UserInfoEntity state and logs it with a price and a currency. A new AppEventsLogger is created
 * from the given Context on every call, so no logger is kept between calls.
 */
package com.ay.sdk.event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ay.sdk.StringDecoder;
import com.ay.sdk.model.PayInfoEntity;
import com.ay.sdk.model.UserInfoEntity;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private static Event sInstance = null;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static Event getInstance() {
        if (sInstance == null) {
            sInstance = new Event();
        }
        return sInstance;
    }
    
    public void facebookEvent(Context context, String eventName, Bundle bundle) {
        AppEventsLogger.newLogger(context).logEvent(eventName, bundle);
    }

    private void fbPurchase(Context context, String price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), PayInfoEntity.getInAppID());
        bundle.putString(StringDecoder.decode(""), StringDecoder
                .decode(""));
        bundle.putString(StringDecoder.decode(""),
                UserInfoEntity.getUid());
        // The content value is a JSON array holding one string: the serialized object with the
        // in-app ID and a count of 1. If building it throws, the array stays null and the plain
        // in-app ID is sent instead.
        JSONObject contentJson = new JSONObject();
        JSONArray contentArray = null;
        try {
            contentJson.put(StringDecoder.decode(""),
                    PayInfoEntity.getInAppID());
            contentJson.put(StringDecoder.decode(""), 1);
            contentArray = new JSONArray();
            contentArray.put(contentJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString(StringDecoder.decode(""),
                contentArray == null ? PayInfoEntity.getInAppID() : contentArray
                        .toString());

        // The price must parse as a decimal, for example "4.99", or BigDecimal throws
        // NumberFormatException before anything is logged.
        logger.logPurchase(
                new BigDecimal(price),
                Currency.getInstance(StringDecoder.decode("")),
                bundle);
        Log.d(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    public void purchaseEvent(Context context, String price) {
        fbPurchase(context, price);
    }

}
