/*
 * Holds an order query response of code, message and order ID as strings, with plain getters and
 * setters and no checks; unset fields stay null.
 */
package com.ay.sdk.model;

public class QueryOrderEntity {

    private String code;
    private String msg;
    private String lunplayOrderId;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getLunplayOrderId() {
        return lunplayOrderId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLunplayOrderId(String lunplayOrderId) {
        this.lunplayOrderId = lunplayOrderId;
    }
}
