/*
 * Checks the exit confirmation dialog. One exit call shows it, a second hides it and a third shows
 * it again. Clicking confirm calls the exit listener, sends onExit to the game, finishes the
 * activity and calls System.exit.
 */
package com.ralrirex.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ay.sdk.R;
import com.ay.sdk.SdkTestBase;
import com.ay.sdk.api.AYSDK;
import com.ay.sdk.listener.IExitListener;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

public class ExitTest extends SdkTestBase {

    /**
     * True only while the latest dialog is showing and is the exit dialog, recognised by its
     * confirm button.
     */
    private static boolean showing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tfz_exit_confirm) != null;
    }

    @Test
    public void exitDialogConfirmTellsTheGameAndFinishesTheActivities() {
        UnityPlayerActivity activity = launch();
        AtomicInteger exits = new AtomicInteger();
        IExitListener listener = exits::incrementAndGet;
        AYSDK.getInstance().exit(activity, listener);
        await(ExitTest::showing);
        // A call while the dialog is showing closes it instead of opening another.
        AYSDK.getInstance().exit(activity, listener);
        await(() -> !showing());
        AYSDK.getInstance().exit(activity, listener);
        await(ExitTest::showing);
        // System.exit would end the test JVM, so this SecurityManager allows every permission but
        // throws on checkExit, turning the exit into an exception raised from the click.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertThrows(SecurityException.class, () -> dialog.findViewById(R.id.tfz_exit_confirm).performClick());
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
        // The listener ran only once, although exit was called three times.
        assertEquals(1, exits.get());
        assertTrue(callbacks.contains("onExit()"));
        assertTrue(activity.isFinishing());
    }
}
