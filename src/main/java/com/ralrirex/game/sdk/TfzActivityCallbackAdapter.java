/*
 * Class with an empty onActivityResult, so subclasses override only the method they need; TfzSDK
 * forwards results to the one registered instance.
 */
package com.ralrirex.game.sdk;

import android.content.Intent;

/**
 * onActivityResult 转发回调，按需覆写
 */
public class TfzActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
