/*
 * Game-facing callbacks passed to initSDK: bind, exit, init, login, logout and pay outcomes, most
 * as int status codes and login as a TfzToken.
 */
package com.ralrirex.game.sdk.connect;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * 游戏侧回调
 */
public interface TfzSDKCallBack {
    void onBindState(String bindType, int stateCode);

    void onExit();

    void onInitResult(int statusCode);

    void onLoginResult(TfzToken token);

    void onLogoutResult(int statusCode);

    void onPayResult(int statusCode);
}
