/*
 * Login callback interface with one success method taking four strings, plus separate failure and
 * cancel methods.
 */
package com.ay.sdk.listener;

public interface ISDKLoginListener {
    public void onSuccess(String passport, String siteCode, String t, String c);

    public void onFailed();

    public void onCancel();
}
