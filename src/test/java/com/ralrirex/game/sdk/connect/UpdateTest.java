/*
 * Checks the update prompt chosen by the config's updateSwitch. "1" shows a non-cancelable update
 * dialog that opens updateUrl and stops init. "-1" shows an optional alert, after which init goes
 * on whichever button is pressed. updateImei limits a forced update to the listed device ids.
 * start() builds the activity without launch(), since init may never succeed.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ay.sdk.R;
import com.ay.sdk.SdkTestBase;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends SdkTestBase {

    private void start(String updateSwitch) {
        server.config.addProperty("updateSwitch", updateSwitch);
        // Unlike launch(), this does not wait for init success, which a forced update prevents.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @Test
    public void forcedUpdateShowsTheUpdateScreenAndStopsInit() {
        start("1");
        await(() -> logged("TfzSDK", "UpdateLauncher"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(server.config.get("updateContent").getAsString(),
                ((TextView) dialog.findViewById(R.id.tfz_update_content)).getText().toString());
        assertEquals(server.config.get("updateUrl").getAsString(),
                shadowOf(game.get()).getNextStartedActivity().getDataString());
        assertFalse(logged("TfzSDK", "onResult:init success"));
        // login_swift is still empty because config handling stopped before storing it.
        assertEquals("", sp().get("login_swift", ""));
    }

    @Test
    public void optionalUpdateCancelledLetsInitGoOn() {
        start("-1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(logged("TfzSDK", "onResult:init success"));
        // The negative button declines the update; init then goes on and the forced-update screen
        // never appears.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> logged("TfzSDK", "onResult:init success"));
        assertFalse(logged("TfzSDK", "UpdateLauncher"));
    }

    @Test
    public void optionalUpdateForOtherDevicesLetsInitGoOn() {
        // This device's id is not in the list, so the positive button still lets init go on.
        server.config.addProperty("updateImei", "a1|b2");
        start("-1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> logged("TfzSDK", "onResult:init success"));
        assertFalse(logged("TfzSDK", "UpdateLauncher"));
    }

    @Test
    public void forcedUpdateOnlyForTheDevicesThatUpdateImeiNames() {
        server.config.addProperty("updateSwitch", "1");
        server.config.addProperty("updateImei", "a1|b2");
        // updateSwitch is "1", but this device's ANDROID_ID is not in "a1|b2", so launch()
        // completes init.
        UnityPlayerActivity activity = launch();
        assertFalse(logged("TfzSDK", "UpdateLauncher"));
        TfzConnectSDK sdk = TfzConnectSDK.getInstance();
        // The same ANDROID_ID that startServer stores.
        String me = "5f3a9c2e7d1b4a60", url = "https://example.com/app";
        // updateApk returns true when the id list is empty or contains this device among its
        // |-separated ids, and false otherwise; a true result opens url, as the last assertion
        // shows.
        assertFalse(sdk.updateApk("a1", url, "", false, true));
        assertTrue(sdk.updateApk("a1|" + me + "|b2", url, "", false, true));
        assertTrue(sdk.updateApk(me, url, "", false, true));
        assertTrue(sdk.updateApk("", url, "", false, true));
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
