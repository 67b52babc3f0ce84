/*
 * Response holder for order creation, exposing status, message, order id, amount and the URL the
 * payment result is later posted to.
 */
package com.ralrirex.mobile.model;

/**
 * /game/combine_sdk/pay 下单返回
 */
public class AggregationOrderBean {
    private int status;
    private String msg;
    private String order_id;
    /**
     * Kept as the string the server sent; nothing here parses it as a number.
     */
    private String amount;
    private String callback;   // 支付结果回调地址

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCallback() {
        return callback;
    }
}
