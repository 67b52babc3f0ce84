/*
 * Gives game code a static entry point for rewarded ads. showRewardAd hands the activity and
 * listener to the shared TopOnAdManager, and any throwable raised there is printed rather than
 * reaching the caller.
 */
package com.ralrirex.mobile.thirdSDK.rewardAD;

import android.app.Activity;

import com.ralrirex.game.sdk.TfzRewardADLinstener;
import com.ralrirex.mobile.thirdSDK.TopOnAdManager;

public class RewardAdHelper {

    public static void loadRewardAd(Activity activity, TfzRewardADLinstener listener) {

    }

    public static void showRewardAd(Activity activity, TfzRewardADLinstener listener) {
        try {
            TopOnAdManager.getInstance().showRewardVideo(activity, listener);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static final void reportEvent(String eventName) {
    }

}
