/*
 * Tests the reward video helper through a listener that records into got. A normal show completes.
 * An empty tfz.hw.ad.placementId ends in an error whose text starts "load_fail code:[ 3001 ]". A
 * second show while the first is still loading only brings the tfz_ad_is_loading toast.
 */
package com.ralrirex.mobile.thirdSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ay.sdk.SdkTestBase;
import com.ralrirex.game.sdk.TfzRewardADLinstener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.thirdSDK.rewardAD.RewardAdHelper;
import com.ralrirex.mobile.utils.ResUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AdTest extends SdkTestBase {
    /**
     * Listener calls in order: "complete" for a completion, or "code msg" for each error.
     */
    private final List<String> got = new ArrayList<>();
    private final TfzRewardADLinstener listener = new TfzRewardADLinstener() {
        @Override
        public void onError(String code, String msg) {
            got.add(code + " " + msg);
        }

        @Override
        public void onComplete() {
            got.add("complete");
        }
    };

    @Test
    public void rewardVideoCompletesAndReportsLoadErrors() {
        UnityPlayerActivity a = launch();
        RewardAdHelper.showRewardAd(a, listener);
        await(() -> got.contains("complete"));
        Bundle meta = new Bundle(TfzSDK.getInstance().developInfo);
        // An empty placement id in developInfo makes the next load fail.
        meta.putString("tfz.hw.ad.placementId", "");
        TfzSDK.getInstance().developInfo = meta;
        RewardAdHelper.showRewardAd(a, listener);
        await(() -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).startsWith("load_fail code:[ 3001 ]"));
    }

    @Test
    public void aLoadStillRunningOnlyShowsAToast() {
        UnityPlayerActivity a = launch();
        String loading = a.getString(ResUtil.getStringId(a, "tfz_ad_is_loading"));
        RewardAdHelper.showRewardAd(a, listener);
        // Called at once after the first show, before that load has finished.
        RewardAdHelper.showRewardAd(a, listener);
        await(() -> loading.equals(ShadowToast.getTextOfLatestToast()));
        // Neither show reported a load failure.
        assertFalse(got.toString(), got.toString().contains("load_fail"));
    }
}
