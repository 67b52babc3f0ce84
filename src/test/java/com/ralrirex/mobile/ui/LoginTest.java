/*
 * Drives the login dialog and what follows it through the game: protocol agreement, sign-in
 * buttons, automatic login from the stored session, logout, minor time limits from the socket
 * service, account settings, real-name verification and the bind-phone popup. Helpers find views
 * by resource name through ResUtil and read the latest dialog or popup from Robolectric. Sign-in
 * results are fed back by hand, and finished sign-ins are detected by counting onLoginResult
 * entries in callbacks. Most tests begin with launchAndSignIn, which runs launch, the game's login
 * call, agreement and one sign-in, then returns the server's record for the stored uid.
 */
package com.ralrirex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ay.sdk.SdkTestBase;
import com.ay.sdk.api.AYSDK;
import com.ay.sdk.login.view.LoginWebViewActivity;
import com.google.gson.JsonObject;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.service.TfzConnectSocketService;
import com.ralrirex.mobile.ui.activity.accountsetting.AccountSettingActivity;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.unity3d.player.DgsdkUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginTest extends SdkTestBase {

    /**
     * Looks the id up by name at run time through ResUtil instead of reading an R field.
     */
    private static View view(View root, String id) {
        return root.findViewById(ResUtil.getId(root.getContext(), id));
    }

    /**
     * Decor view of the most recent dialog, whether or not it is still showing.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The latest PopupWindow created in the application, or null if there is none.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Number of login results the game has received; signIn and reloginShowsBindPhone wait for it
     * to grow.
     */
    private long logins() {
        return callbacks.stream().filter(c -> c.startsWith("onLoginResult")).count();
    }

    /**
     * Starts login the way the game does, through DgsdkUtil; idling lets the dialog or the
     * automatic login get posted.
     */
    private void unityLogin() {
        DgsdkUtil.getInstance().login();
        idle();
    }

    /**
     * Checking the box alone stores nothing: the agree_tv click records agreement, and the first
     * test clicks it before checking to show it is ignored then.
     */
    private void agree() {
        ((CheckBox) view(dialog(), "agree_cb")).setChecked(true);
        view(dialog(), "agree_tv").performClick();
        idle();
    }

    /** Clicks a button of the login dialog and feeds the stand-in's sign-in intent back to the game activity. */
    private void signIn(String button) {
        long before = logins();
        clickAndReturn(button, Activity.RESULT_OK, true);
        await(() -> logins() > before);
    }

    /**
     * With sameIntent the started intent is returned as result data; otherwise the data is null.
     */
    private void clickAndReturn(String button, int result, boolean sameIntent) {
        view(dialog(), button).performClick();
        ShadowActivity game = shadowOf(this.game.get());
        Intent intent = game.getNextStartedActivityForResult().intent;
        game.receiveResult(intent, result, sameIntent ? intent : null);
    }

    private JsonObject launchAndSignIn(String button) {
        launch();
        unityLogin();
        agree();
        signIn(button);
        // The server's user for the uid now stored.
        return server.users.get(sp().get("uid", ""));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void unityLoginAgreesSignsInWithGoogleAndStartsTheAyWebLogin() {
        launch();
        unityLogin();
        view(dialog(), "agree_tv").performClick();
        // Clicking agree with the box unchecked stores no agreement.
        assertFalse(sp().get("agree_protocol", false));
        agree();
        assertTrue(sp().get("agree_protocol", false));
        signIn("tfz_bind_google");

        JsonObject user = server.users.values().iterator().next();
        assertEquals("google", str(user, "type"));
        assertEquals(str(user, "token"), sp().get("token", ""));
        assertEquals(str(user, "uid"), sp().get("uid", ""));
        assertEquals(str(user, "username"), sp().get("last_username", ""));
        // next_auto_login is set, so the next launch logs in without the dialog.
        assertTrue(sp().get("next_auto_login", false));
        assertTrue(callbacks.toString().contains("token='" + str(user, "token") + "'"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After sign-in the AY web login screen is the next started activity.
        assertEquals(LoginWebViewActivity.class.getName(),
                shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repeatedLoginCallsLeaveNoDialogBehindTheLogin() {
        launch();
        unityLogin();
        // Two login calls before agreeing; every dialog they showed must be closed after sign-in.
        unityLogin();
        agree();
        signIn("tfz_bind_google");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void cancelledSignInsKeepTheLoginDialogAndPostNoLogin() {
        sp().put("agree_protocol", true);
        launch();
        unityLogin();
        // Canceled results, first without and then with data, send no /login request and leave the
        // dialog showing.
        clickAndReturn("tfz_bind_google", Activity.RESULT_CANCELED, false);
        clickAndReturn("tfz_bind_facebook", Activity.RESULT_CANCELED, true);
        idle();
        // The search text uses \/ because logged JSON escapes slashes.
        assertFalse(logged("TfzSDK", "\\/login"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondLaunchLogsInAutomaticallyWithTheStoredSession() {
        String uid = str(launchAndSignIn("tfz_bind_google"), "uid");
        // Ends the first activity and clears the log and the record, so only the second launch is
        // counted.
        game.pause().stop().destroy();
        ShadowLog.clear();
        callbacks.clear();
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        unityLogin();
        await(() -> logins() == 1);

        // No new dialog was shown: the stored session logged in with type auto, and the server
        // made no new user.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(logged("TfzSDK", "\"type\":\"auto\""));
        assertEquals(1, server.users.size());
        assertEquals(str(server.users.get(uid), "token"), sp().get("token", ""));
    }

    @Test
    public void logoutClearsTheSessionAndTheNextLoginShowsTheDialog() {
        assertEquals("facebook", str(launchAndSignIn("tfz_bind_facebook"), "type"));
        AYSDK.getInstance().logout(game.get());
        await(() -> callbacks.contains("onLogoutResult(8)"));
        // The default "?" ensures each key is stored as an empty string rather than missing.
        for (String key : new String[]{"session_id", "token", "uid"}) assertEquals("", sp().get(key, "?"));

        unityLogin();
        // With agreement already stored, the dialog has no agree_cb and shows the sign-in buttons
        // directly.
        assertNull(view(dialog(), "agree_cb"));
        assertNotNull(view(dialog(), "tfz_bind_google"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedAutoLoginShowsTheServerMessageAndStopsAutoLogin() {
        sp().put("agree_protocol", true);
        // A session id the server does not know, so automatic login is refused.
        sp().put("session_id", "0badc0de");
        sp().put("next_auto_login", true);
        launch();
        unityLogin();
        // The refusal turns next_auto_login off; the server's message is toasted and no login
        // result is sent.
        await(() -> !sp().get("next_auto_login", true));
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logins());

        // The next login falls back to the dialog.
        unityLogin();
        assertNotNull(view(dialog(), "tfz_bind_google"));
    }

    @Test
    public void minorIsLoggedOutWhenTheSocketSaysSo() {
        // A limit of 0.01 minutes, which the toast below quotes.
        server.config.addProperty("kid_online_time", "0.01");
        launchAndSignIn("tfz_bind_google");
        // The socket service is started by hand with ACTION_CONNECT and bound; it uses
        // ServerUrls.SOCKET set in startServer.
        Robolectric.buildService(TfzConnectSocketService.class,
                new Intent().setAction(TfzConnectSocketService.ACTION_CONNECT)).create().bind();
        await(() -> callbacks.contains("onLogoutResult(8)"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minors may play 0.01 minutes"));
        assertEquals("", sp().get("token", "?"));
    }

    @Test
    public void unityOpensAccountSettingsWithTheUserAndLogsOutThere() {
        JsonObject user = launchAndSignIn("tfz_bind_google");
        // The openSetting message from the game starts AccountSettingActivity, which is then built
        // with that intent.
        DgsdkUtil.getInstance().SDKCallJson("{\"msg\":\"openSetting\"}");
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(AccountSettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity setting = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();
        View root = setting.getWindow().getDecorView();
        assertEquals(str(user, "username"), ((TextView) view(root, "tfz_account_username")).getText().toString());
        assertEquals(str(user, "uid"), ((TextView) view(root, "tfz_account_uid")).getText().toString());

        view(root, "tfz_account_logout").performClick();
        await(() -> callbacks.contains("onLogoutResult(8)"));
        // Logout from the settings screen finishes that activity as well as clearing the token.
        assertTrue(setting.isFinishing());
        assertEquals("", sp().get("token", "?"));
    }

    @Test
    public void realNamePopupVerifiesOnceAndThenAnswersAtOnce() {
        String uid = str(launchAndSignIn("tfz_bind_google"), "uid");
        List<String> told = new ArrayList<>();
        TfzConnectSDK.getInstance().setRealNameListener((ok, json) -> told.add("closed popup's listener"));
        TfzConnectSDK.getInstance().onOpenRealNamePop();
        // The first popup is closed without confirming, so its listener is never called; told
        // later holds only the second listener's entries.
        view(TfzRealNamePop.tfzRealNamePop.getContentView(), "tfz_real_name_close").performClick();
        TfzConnectSDK.getInstance().setRealNameListener((ok, json) -> told.add(ok + json));
        TfzConnectSDK.getInstance().onOpenRealNamePop();
        // Reached through TfzRealNamePop's static field, which stopServer clears after each test.
        TfzRealNamePop pop = TfzRealNamePop.tfzRealNamePop;
        assertTrue(pop.isShowing());
        View root = pop.getContentView();
        // Confirming with empty fields only shows the tfz_str_real_name_empty toast.
        view(root, "tfz_real_name_confirm").performClick();
        assertEquals(game.get().getString(ResUtil.getStringId(game.get(), "tfz_str_real_name_empty")),
                ShadowToast.getTextOfLatestToast());

        ((EditText) view(root, "tfz_real_name_et")).setText("Li Lei");
        ((EditText) view(root, "tfz_real_id_card_et")).setText("110101199001011234");
        view(root, "tfz_real_name_confirm").performClick();
        await(() -> !told.isEmpty());
        // The listener gets ok followed by JSON with adult "1" and the uid, and the server stores
        // the id card number.
        String answer = "true{\"adult\":\"1\",\"uid\":\"" + uid + "\"}";
        assertEquals(answer, told.get(0));
        assertFalse(pop.isShowing());
        assertEquals("110101199001011234", str(server.users.get(uid), "id_card"));

        // Once verified, opening again answers at once with the same result and shows no popup.
        TfzConnectSDK.getInstance().onOpenRealNamePop();
        assertEquals(Arrays.asList(answer, answer), told);
        assertFalse(pop.isShowing());

        AYSDK.getInstance().logout(game.get());
        // After logout the verified state is gone: there is no answer and a new popup shows.
        TfzConnectSDK.getInstance().onOpenRealNamePop();
        assertEquals(2, told.size());
        assertTrue(TfzRealNamePop.tfzRealNamePop.isShowing());
    }

    @Test
    public void bindPhonePopupAfterLoginStoresThePhone() {
        // With bind_cellphone "1", a login shows TfzBindPhonePop.
        server.config.addProperty("bind_cellphone", "1");
        String uid = str(launchAndSignIn("tfz_bind_google"), "uid");
        PopupWindow pop = popup();
        assertTrue(pop instanceof TfzBindPhonePop && pop.isShowing());
        ((EditText) view(pop.getContentView(), "tfz_bind_phone_et")).setText("13800138000");
        view(pop.getContentView(), "tfz_bind_phone_confirm").performClick();
        await(() -> !pop.isShowing());
        assertEquals("13800138000", sp().get("bind_phone", ""));
        assertTrue(sp().get("is_bind_phone", false));
        assertEquals("13800138000", str(server.users.get(uid), "phone"));
    }

    /** Logs in again (automatically) and tells whether a new bind-phone popup showed. */
    private boolean reloginShowsBindPhone() {
        PopupWindow before = popup();
        long n = logins();
        unityLogin();
        await(() -> logins() > n);
        // Only a new popup object counts; the one left from an earlier login does not.
        return popup() != before && popup().isShowing();
    }

    @Test
    public void bindPhonePopupNeedsThePaidAmountAndShowsAtMostFrequencyTimesADay() {
        server.config.addProperty("bind_cellphone", "1");
        server.config.addProperty("bindCellphoneMoney", "100");
        server.config.addProperty("bindCellphoneFrequency", "2");
        JsonObject user = launchAndSignIn("tfz_bind_google");
        // The new user has no pay_amount yet, so with bindCellphoneMoney 100 no popup shows.
        assertNull(popup());
        // pay_amount 150 on the server's user record makes later logins qualify; with frequency 2
        // the first two relogins show the popup and the third does not.
        user.addProperty("pay_amount", "150");
        assertEquals(Arrays.asList(true, true, false),
                Arrays.asList(reloginShowsBindPhone(), reloginShowsBindPhone(), reloginShowsBindPhone()));
    }
}
