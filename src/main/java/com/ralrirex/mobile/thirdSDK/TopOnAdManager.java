/*
 * Wraps the TopOn ad SDK for a single rewarded-video placement. init sets up the SDK from the
 * Application, using the app id and key from TfzSDK metadata. showRewardVideo builds an ad for the
 * metadata placement id and attaches a listener that passes errors and the reward to the caller's
 * TfzRewardADLinstener. A ready ad is shown at once; otherwise the ad is loaded and shown from the
 * load callback. The shouldShowOnLoad flag, shared by every listener this instance creates, limits
 * that auto-show to once per call, so later reloads only refill the cache. preloadAd starts a load
 * ahead of time and attaches no listener.
 */
package com.ralrirex.mobile.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ralrirex.game.sdk.TfzRewardADLinstener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public class TopOnAdManager {

    /**
     * Created lazily on the first getInstance call, which returns the same object on every later
     * call.
     */
    private static TopOnAdManager instance;
    /**
     * Set back to true at the start of each showRewardVideo call, and cleared once an ad is shown,
     * either directly or from onRewardedVideoAdLoaded.
     */
    private boolean shouldShowOnLoad = true;

    public static TopOnAdManager getInstance(){
        if (instance == null){
            instance = new TopOnAdManager();
        }
        return instance;
    }

    /**
     * Any throwable during setup is printed and swallowed, so the caller gets no signal that init
     * failed.
     */
    public void init(final Application application){
        try {
            // From Android P, WebView processes of one app cannot share a data directory. A
            // secondary process, whose name differs from the package name, therefore gets its own
            // suffix, while the main process keeps the default directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //非主进程时为WebView设置以进程名为后缀的数据目录
                String processName = Application.getProcessName();
                String packageName = application.getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }

            //按调试开关设置SDK的网络日志
            ATSDK.setNetworkLogDebug(TfzPlatform.getInstance().tfzGetIsDebug());

            //打印TopOn SDK版本号
            LogUtil.i("TopOn SDK version: " + ATSDK.getSDKVersionName());

            //集成检查
            ATSDK.integrationChecking(application);

            //初始化Application id、key
            ATSDK.init(application,
                    TfzSDK.getInstance().getMetaData().getString("tfz.hw.ad.appId", ""),
                    TfzSDK.getInstance().getMetaData().getString("tfz.hw.ad.appKey", ""));

            // The test-mode device info comes back only through this callback, and it is only
            // logged.
            ATSDK.testModeDeviceInfo(application, new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    LogUtil.i("deviceInfo: " + s);
                }
            });
        } catch (Throwable tr){
            tr.printStackTrace();
        }
    }


    /**
     * Each call creates a fresh ad object and listener. The caller hears onComplete from onReward,
     * and onError tagged load_fail or play_fail.
     */
    public void showRewardVideo(final Activity activity, final TfzRewardADLinstener listener){
        try{

            // Reset before wiring so that this call's first load callback can show the ad, even if
            // an earlier call had cleared the flag.
            shouldShowOnLoad = true;

            final ATRewardVideoAd rewardVideoAd;

            rewardVideoAd = new ATRewardVideoAd(activity,
                    TfzSDK.getInstance().getMetaData().getString("tfz.hw.ad.placementId", ""));
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    LogUtil.e("onRewardedVideoAdClosed:");
                    // Reloads as soon as an ad closes. The flag is already false by then, so the
                    // resulting load only caches an ad for the next call and does not play it.
                    rewardVideoAd.load();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtil.e("onRewardedVideoAdLoaded isFirst " + shouldShowOnLoad);
                    // Example: the ad is not ready, so load() runs; onRewardedVideoAdLoaded then
                    // sees true, shows the ad and clears the flag. The reload after close later
                    // sees false and does nothing.
                    if (shouldShowOnLoad){
                        rewardVideoAd.show(activity);
                        shouldShowOnLoad = false;
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogUtil.e("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                    // Failures whose code is not the string 2005 reach the caller as load_fail.
                    // Code 2005 shows the tfz_ad_is_loading toast instead and calls no listener
                    // method.
                    if (!adError.getCode().equals("2005")) {
                        listener.onError("load_fail", adError.getFullErrorInfo());
                    } else {
                        String tips = TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(),"tfz_ad_is_loading"));
                        ToastUtil.showToast(TfzSDK.getInstance().getContext(), tips);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    listener.onError("play_fail", adError.getFullErrorInfo());
                    LogUtil.e("onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

                }

                @Override
                public void onReward(ATAdInfo entity) {
                    // This is the only callback that calls onComplete. Closing the ad without a
                    // reward calls neither onComplete nor onError.
                    listener.onComplete();
                }
            });

            // Clearing the flag here stops a later load callback on this ad from showing it a
            // second time.
            if (rewardVideoAd.isAdReady()){
                rewardVideoAd.show(activity);
                shouldShowOnLoad = false;
            } else {
                LogUtil.e("mRewardVideoAd.load() ");
                rewardVideoAd.load();
            }
        } catch (Throwable tr){
            tr.printStackTrace();
        }
    }



    /**
     * Uses a separate ad object for the same placement and loads only when nothing is ready.
     * Because no listener is attached, this method reports nothing about the load result.
     */
    public void preloadAd(Activity activity){
        try {
            ATRewardVideoAd rewardVideoAd;
            rewardVideoAd = new ATRewardVideoAd(activity,
                    TfzSDK.getInstance().getMetaData().getString("tfz.hw.ad.placementId", ""));

            boolean isReady = rewardVideoAd.isAdReady();
            LogUtil.e("TopOnInstance loadAd isReady:" + isReady);
            if (!isReady) {
                rewardVideoAd.load();
            }
        } catch (Throwable tr){
            tr.printStackTrace();
        }
    }


}
