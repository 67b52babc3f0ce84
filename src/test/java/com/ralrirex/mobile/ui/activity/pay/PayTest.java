/*
 * Robolectric tests of the payment path that a Unity script starts through DgsdkUtil's private
 * buy, which the test reaches by reflection. The tests check what comes back: onPayResult codes in
 * callbacks, orders recorded by the server in SdkTestBase, toasts, started activities and the
 * billing stub's purchase list. Each test first calls launch(), then usually login(), then clears
 * started activities so that getNextStartedActivity returns what buy started. Web payments go
 * through PayWebViewActivity, whose POST is caught by the PostingWebView shadow and whose
 * JavaScript bridge is driven directly. nextClick() moves the main looper clock forward between
 * buys, because a buy made right after another is refused with a toast.
 */
package com.ralrirex.mobile.ui.activity.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.ay.sdk.SdkTestBase;
import com.google.gson.JsonObject;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.thirdSDK.GoogleLoginManager;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.ResUtil;
import com.unity3d.player.DgsdkUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

@Config(shadows = PayTest.PostingWebView.class)
public class PayTest extends SdkTestBase {
    /**
     * The order JSON uses single quotes, and %s is its only placeholder, filled by buy() as
     * originalPrice. goodsId, roleId and orderId join into the expected extension: "gp_gems_60" +
     * "42" + "g-778" gives "gp_gems_6042g-778".
     */
    private static final String ORDER = "{'diamonds':60,'orderId':'g-778','productId':'gems60','originalPrice':'%s',"
            + "'productName':'60 Gems','productDesc':'gems','roleId':'42','level':12,'roleName':'Rin',"
            + "'serverCode':'s1','serverName':'One','vip':'3','goodsId':'gp_gems_60'}";

    /** ShadowWebView drops postUrl; this one keeps the last post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These fields are static, so a test can read the last post after the activity is built.
         * They are not cleared between tests.
         */
        static String url;
        static byte[] body;

        @Implementation
        protected void postUrl(String u, byte[] b) {
            url = u;
            body = b;
        }
    }

    @Test
    public void googlePlayPayFromUnity() throws Exception {
        UnityPlayerActivity a = launch();
        login(a);
        // Drops the activities that launch and login started, so later getNextStartedActivity
        // calls see only the pay page.
        shadowOf(a).clearNextStartedActivities();
        buy("0.99");
        // The billing stub starts in its shipped state: launchBillingFlow answers
        // BILLING_UNAVAILABLE and nothing is paid. The test expects code 11 and one order left
        // with paid false.
        await(() -> callbacks.contains("onPayResult(11)"));
        JsonObject unpaid = server.orders.values().iterator().next();
        assertEquals("gp_gems_6042g-778", unpaid.get("extension").getAsString());
        assertFalse(unpaid.get("paid").getAsBoolean());

        BillingClient.setTestPurchasesAllowed(true);
        buy("0.99");
        // This buy comes right after the previous one, so it is refused with the "do not repeat"
        // toast and creates no order.
        assertEquals(a.getString(ResUtil.getStringId(a, "tfz_str_ordering_please_do_not_repeat")),
                ShadowToast.getTextOfLatestToast());
        // Advances the main looper clock by one second, which lets the next buy through.
        nextClick();
        buy("0.99");
        await(() -> logged("Unity", "DGSDK.CallBack_buy({\"OP\":\"buy\",\"isSuccess\":\"1\"})"));
        assertTrue(callbacks.contains("onPayResult(10)"));
        // There were three buy calls but only two orders: the first, unpaid one and the paid one.
        // The buy refused by the toast made none.
        assertEquals(2, server.orders.size());
        assertTrue(server.orders.values().stream().anyMatch(o -> o.get("paid").getAsBoolean()));
        Field billing = GoogleLoginManager.class.getDeclaredField("billingClient");
        billing.setAccessible(true);
        // The stub keeps a purchase owned until consumeAsync. An empty INAPP list therefore shows
        // that the paid purchase was consumed.
        assertTrue(((BillingClient) billing.get(GoogleLoginManager.getInstance()))
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void webPayPostsTheEncryptedOrderToThePayPage() throws Exception {
        // The configured minimum of 0.5 is below the price of 0.99. In that case buy sends the
        // order to the web pay page and reports 48, not Google billing.
        UnityPlayerActivity a = webPay("0.5", "0.99");
        // setup() runs the page's creation, which posts to the pay URL. PostingWebView records
        // that post instead of dropping it.
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(ServerUrls.PAY_URL, PostingWebView.url);
        // Replays the recorded POST body against the server in the test base over real HTTP. The
        // body is sent as it stands and never parsed by the test.
        HttpURLConnection c = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(PostingWebView.body);
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject order = server.orders.values().iterator().next();
        assertTrue(html.contains("Order " + order.get("order_id").getAsString()));
        assertEquals("gp_gems_6042g-778", order.get("extension").getAsString());
        // Leaving the pay page with back reports code 33 to the game.
        page.onBackPressed();
        assertTrue(callbacks.contains("onPayResult(33)"));
    }

    @Test
    public void payPageBridge() throws Exception {
        UnityPlayerActivity a = webPay("5", "9.99");
        Intent pageIntent = shadowOf(a).getNextStartedActivity();

        // Each page() call builds a fresh PayWebViewActivity from the same intent. That is why the
        // later sections can finish one page and still use another.
        TfzJSInterface js = page(pageIntent);
        js.show_toast("see you");
        // show_toast takes effect only after the main looper runs its queued work, so the toast
        // can be read only after idle().
        shadowOf(getMainLooper()).idle();
        assertEquals("see you", ShadowToast.getTextOfLatestToast());
        js.copy("{'text':'TFZ10001'}");
        assertEquals("TFZ10001", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        js.create_role("{'_sid':'s9','role_name':'Rin','role_level':'7','role_id':'r9'}");
        await(() -> server.roles.size() == 1);
        // The bridge sent role_level '7', but the server recorded "0" for a created role.
        assertEquals("0", server.roles.get(0).get("role_level").getAsString());
        assertEquals("s9", server.roles.get(0).get("server_id").getAsString());
        nextClick();
        js.pay("{'_sid':'s9','role_name':'Rin','role_level':'7','product_name':'Gems','extra':'x1','amount':'9.99','role_id':'r9'}");
        // The count reaches 2 because webPay already reported 48 once. A bridge pay with a role
        // level goes back to the web page.
        await(() -> Collections.frequency(callbacks, "onPayResult(48)") == 2);
        nextClick();
        js.pay("{'_sid':'s9','role_name':'Rin','role_level':'','product_name':'Gems','extra':'x1','amount':'9.99','role_id':'r9'}");
        // An empty role_level still leads to the web path: this is the third 48, and it starts
        // another PayWebViewActivity.
        await(() -> Collections.frequency(callbacks, "onPayResult(48)") == 3);
        assertEquals(PayWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        js.close_pay("{}");
        assertTrue(js.mActivity.isFinishing());

        TfzJSInterface dialogPage = page(pageIntent);
        dialogPage.show_url_dialog("{'url':'" + server.baseUrl() + "protocol/user'}");
        shadowOf(getMainLooper()).idle();
        // show_url_dialog opens a CommonFragmentDialog with the tag "" on the game activity and
        // finishes the page.
        assertTrue(a.getFragmentManager().findFragmentByTag("") instanceof CommonFragmentDialog);
        assertTrue(dialogPage.mActivity.isFinishing());

        TfzJSInterface googlePage = page(pageIntent);
        googlePage.google_pay("{}");
        assertTrue(googlePage.mActivity.isFinishing());
        await(() -> callbacks.contains("onPayResult(11)"));
        JsonObject order = server.orders.values().iterator().next();
        assertEquals("google", order.get("pay_type").getAsString());
        // google_pay sends the order to Google billing with pay_type "google" and the page's extra
        // "x1" as extension. It reports 11 because the stub does not pay.
        assertEquals("x1", order.get("extension").getAsString());
    }

    @Test
    public void refusedPaysReportElevenAndEndTheOrder() throws Exception {
        UnityPlayerActivity a = launch();
        buy("0.99");
        // TfzPlatform.GETORDER_STATU is read right after buy returns, before any callback, while
        // no user is logged in.
        assertEquals(3, TfzPlatform.GETORDER_STATU);
        await(() -> callbacks.contains("onPayResult(11)"));
        login(a);
        shadowOf(a).clearNextStartedActivities();
        // Emptying callbacks makes the next await wait for a new 11, not the one from the buy made
        // before login.
        callbacks.clear();
        nextClick();
        buy("0");
        await(() -> callbacks.contains("onPayResult(11)"));
        assertEquals("invalid price", ShadowToast.getTextOfLatestToast());
        assertEquals(4, TfzPlatform.GETORDER_STATU);
        // A price of "0" is refused with the "invalid price" toast and code 11, and no order
        // reaches the server.
        assertTrue(server.orders.isEmpty());
    }

    /**
     * Sets web_pay_min_price in the server config before launch, then buys, so that the order goes
     * to the web page (code 48). It returns the game activity, whose next started activity is that
     * page.
     */
    private UnityPlayerActivity webPay(String minPrice, String price) throws Exception {
        server.config.addProperty("web_pay_min_price", minPrice);
        UnityPlayerActivity a = launch();
        login(a);
        shadowOf(a).clearNextStartedActivities();
        buy(price);
        await(() -> callbacks.contains("onPayResult(48)"));
        return a;
    }

    private void buy(String price) throws Exception {
        Method buy = DgsdkUtil.class.getDeclaredMethod("buy", String.class, String.class);
        buy.setAccessible(true);
        // buy is private in DgsdkUtil, so it is called by reflection with the filled order and a
        // fixed signature string.
        buy.invoke(DgsdkUtil.getInstance(), String.format(ORDER, price), "sign");
    }

    private static void nextClick() {
        // idleFor runs the main looper's tasks that fall due within the next second of its clock.
        // Calling it between buys avoids the repeat-order toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TfzJSInterface page(Intent intent) {
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(ResUtil.getId(page, "webview"));
        // Returns the bridge object the page registered on its WebView under the name "swl350".
        // The tests call its methods the way the page's JavaScript would.
        return (TfzJSInterface) shadowOf(webView).getJavascriptInterface("swl350");
    }
}
