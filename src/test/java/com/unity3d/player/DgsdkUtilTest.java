/*
 * Tests DgsdkUtil's calls that answer Unity (initSDK and UpdateCheckVerion, checked through the
 * "Unity" log) and its language and country helpers, run under a French Canadian device locale.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ay.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class DgsdkUtilTest extends SdkTestBase {

    @Test
    public void initSdkAndUpdateCheckAnswerUnity() {
        launch();
        DgsdkUtil.getInstance().initSDK("350", "");
        await(() -> logged("Unity", "DGSDK.GBSDKCallBackJson({\"OP\":\"initSDK\",\"isSuccess\":true})"));
        DgsdkUtil.getInstance().UpdateCheckVerion();
        // UpdateCheckVerion answers before it returns, so this assert needs no await, unlike the
        // one for initSDK.
        assertTrue(logged("Unity", "DGSDK.GBSDKCallBackJson({\"OP\":\"UpdateCheckVerion\",\"Result\":\"Normal\"})"));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void languageIsSavedAndReadBackAndDefaultsComeFromTheDevice() {
        Context activity = launch();
        DgsdkUtil util = DgsdkUtil.getInstance();
        // No language is saved yet, so the result is an empty string. The device default is read
        // through getDefaultLanguage instead.
        assertEquals("", util.getLocalLanguage(activity));
        util.saveLocalLanguage(activity, "ja");
        assertEquals("ja", util.getLocalLanguage(activity));
        // The fr-rCA qualifier sets the device locale: the language gives "fr" and the region
        // gives "CA".
        assertEquals("fr", util.getDefaultLanguage());
        assertEquals("CA", util.GetCountryCode());
    }
}
