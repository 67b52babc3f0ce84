/*
 * Response holder for the status, message and boolean flag shared by simple server replies.
 */
package com.ralrirex.mobile.model;

/**
 * 通用返回 {"status":0,"msg":"","bool":true}
 */
public class CommonBean {
    private int status;
    private String msg;
    private boolean bool;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isBool() {
        return bool;
    }
}
