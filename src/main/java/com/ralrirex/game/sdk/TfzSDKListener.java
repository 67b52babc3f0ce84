/*
 * Receiver of SDK events: a coded result, init, logout, pay, auth token and exit outcomes. TfzSDK
 * forwards onResult, onLogout, onAuthResult and onExitResult to it.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * SDK 内部事件回调（由 TfzConnectSDK 设置）
 */
public interface TfzSDKListener {
    void onResult(int code, String msg);

    void onInitResult(TfzInitResult initResult);

    void onLogout();

    void onPayResult(TfzPayResult payResult);

    void onAuthResult(TfzToken token);

    void onExitResult(boolean exit);
}
