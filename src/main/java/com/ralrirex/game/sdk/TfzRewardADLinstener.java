/*
 * Callback with an error method taking a type and message, and a completion method with no
 * arguments.
 */
package com.ralrirex.game.sdk;

/**
 * 激励视频回调
 */
public interface TfzRewardADLinstener {
    void onError(String type, String msg);

    void onComplete();
}
