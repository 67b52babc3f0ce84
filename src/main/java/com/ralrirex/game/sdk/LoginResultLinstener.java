/*
 * Callback that delivers two popup flags together with the TfzToken once login data is stored.
 */
package com.ralrirex.game.sdk;

import com.ralrirex.game.sdk.verify.TfzToken;

/**
 * 登录数据保存后的回调
 */
public interface LoginResultLinstener {
    void onLoginSuccess(boolean isAdultPop, boolean isBindPhonePop, TfzToken token);
}
