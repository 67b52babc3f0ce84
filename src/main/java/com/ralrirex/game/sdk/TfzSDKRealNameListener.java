/*
 * Single callback carrying a success flag and a result string.
 */
package com.ralrirex.game.sdk;

/**
 * 实名认证回调，result 为 {"adult","uid"}
 */
public interface TfzSDKRealNameListener {
    void onCallBack(boolean success, String result);
}
