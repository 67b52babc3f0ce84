/*
 * Listener with one no-argument onSuccess callback and no failure or result callback.
 */
package com.ay.sdk.listener;

public interface IPayListener {
    public void onSuccess();
}
