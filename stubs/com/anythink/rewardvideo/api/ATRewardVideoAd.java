// Stand-in for AnyThink (TopOn) SDK's ATRewardVideoAd (com.anythink.rewardvideo.api, not served here).
// No ad network: one ad per placement is cached process-wide, as the real SDK does. load() finishes on
// the main Looper: the placement's ad becomes ready and onRewardedVideoAdLoaded is called. show() plays
// the ready ad at once: onRewardedVideoAdPlayStart, onRewardedVideoAdPlayEnd, onReward,
// onRewardedVideoAdClosed. Load errors (onRewardedVideoAdFailed): "2002" ATSDK.init had no app id,
// "3001" empty placement id, "2005" the placement is still loading (a second load() before the main
// Looper has run the first one). show() with no ready ad: onRewardedVideoAdPlayFailed "4001".
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ATRewardVideoAd {
    // 每个广告位的状态：加载中 / 已缓存
    private static final Map<String, Placement> PLACEMENTS = new HashMap<>();

    private static final class Placement {
        boolean loading;
        boolean ready;
    }

    private final Context context;
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId == null ? "" : placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        synchronized (PLACEMENTS) {
            Placement p = PLACEMENTS.get(placementId);
            return p != null && p.ready;
        }
    }

    public void load() {
        if (!ATSDK.isInitialized()) {
            postFailed(new AdError("2002", "SDK not initialised: ATSDK.init has no app id"));
            return;
        }
        if (placementId.length() == 0) {
            postFailed(new AdError("3001", "Placement id is empty"));
            return;
        }
        final Placement p;
        synchronized (PLACEMENTS) {
            Placement found = PLACEMENTS.get(placementId);
            if (found == null) {
                found = new Placement();
                PLACEMENTS.put(placementId, found);
            }
            p = found;
            if (p.loading) {
                postFailed(new AdError("2005", "Ad is loading, placement " + placementId));
                return;
            }
            if (!p.ready) {
                p.loading = true;
            }
        }
        ATSDK.log("load " + placementId + " for " + context.getPackageName());
        // The load always succeeds on a later main-Looper turn, with no network request. The real
        // SDK fetches an ad from its ad networks and can fail for lack of fill.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (PLACEMENTS) {
                    p.loading = false;
                    p.ready = true;
                }
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(placementId, UUID.randomUUID().toString());
        boolean ready;
        synchronized (PLACEMENTS) {
            Placement p = PLACEMENTS.get(placementId);
            ready = p != null && p.ready && activity != null && !activity.isFinishing();
            if (ready) {
                // 播放即消耗缓存
                p.ready = false;
            }
        }
        if (!ready) {
            final AdError error = new AdError("4001", "No ad ready to show, or no active Activity");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdPlayFailed(error, info);
                    }
                }
            });
            return;
        }
        ATSDK.log("show " + placementId + " in " + activity.getClass().getName());
        // All four callbacks run back to back in one main-Looper task, and no ad Activity is
        // shown. The real SDK plays the video full screen and calls onReward only after the video
        // has been watched. onRewardedVideoAdPlayClicked is never called in this stub.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }

    private void postFailed(final AdError error) {
        ATSDK.log("load failed " + error.getFullErrorInfo());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(error);
                }
            }
        });
    }
}
