package com.unity3d.player;

import com.ay.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The start command's example: the Unity engine's part and no more. It launches the game activity
 * (SPApp, AYSDK.init and the server stand-in), calls DgsdkUtil as the game's scripts do, and prints
 * what reaches Unity and the SDK's log.
 * mvn -q test -Dtest=UnityGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class UnityGameExample extends SdkTestBase {

    @Test
    public void play() throws Exception {
        launch();
        DgsdkUtil sdk = DgsdkUtil.getInstance();
        sdk.initSDK("350", "");
        sdk.UpdateCheckVerion();
        sdk.login();
        Method buy = DgsdkUtil.class.getDeclaredMethod("buy", String.class, String.class);
        buy.setAccessible(true);
        buy.invoke(sdk, "{\"diamonds\":60,\"orderId\":\"G1001\",\"productId\":\"gem60\",\"originalPrice\":\"0.99\","
                + "\"productName\":\"60 gems\",\"productDesc\":\"60 gems\",\"roleId\":\"r1\",\"level\":3,"
                + "\"roleName\":\"Hero\",\"serverCode\":\"s1\",\"serverName\":\"S1\",\"vip\":\"0\","
                + "\"goodsId\":\"com.ay.gem60\"}", "");
        sdk.EventTrack("{\"event\":\"event_guideFinish\",\"eventName\":\"guide_finish\",\"time\":\"1\","
                + "\"uid\":\"u1\",\"rid\":\"r1\",\"lv\":\"3\",\"server\":\"s1\",\"os\":\"android\"}");
        await(() -> callbacks.contains("onPayResult(11)"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("TfzSDK") || item.tag.equals("AppsFlyer")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
