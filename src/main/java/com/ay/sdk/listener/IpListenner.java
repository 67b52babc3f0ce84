/*
 * Callback interface whose single onSuccess method reports its outcome through a boolean flag
 * instead of a separate failure method.
 */
package com.ay.sdk.listener;

public interface IpListenner {
    public void onSuccess(boolean isSuccess);
}
