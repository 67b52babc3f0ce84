/*
 * Holds the current purchase as static fields shared across the process: in-app ID, extra params,
 * order ID and an order-finished flag.
 */
package com.ay.sdk.model;

public class PayInfoEntity {

    /**
     * Starts true before any order is set.
     */
    public static boolean orderEnd = true;
    public static String inAppID = "";
    public static String extrasParams = "";
    public static String orderId = "";

    public static boolean isOrderEnd() {
        return orderEnd;
    }

    public static void setOrderEnd(boolean orderEnd) {
        PayInfoEntity.orderEnd = orderEnd;
    }

    public static String getInAppID() {
        return inAppID;
    }

    public static void setInAppID(String inAppID) {
        PayInfoEntity.inAppID = inAppID;
    }

    public static String getExtrasParams() {
        return extrasParams;
    }

    public static void setExtrasParams(String extrasParams) {
        PayInfoEntity.extrasParams = extrasParams;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        PayInfoEntity.orderId = orderId;
    }

    /**
     * Resets the three strings to empty but leaves orderEnd unchanged. A later Event.fbPurchase
     * would then send an empty in-app ID.
     */
    public static void clean(){
        inAppID = "";
        extrasParams = "";
        orderId = "";
    }
}
