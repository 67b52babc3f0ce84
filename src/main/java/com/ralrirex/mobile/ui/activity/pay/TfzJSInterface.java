/*
 * Exposes methods to JavaScript running in a WebView. Each takes a JSON string from the page and
 * acts on the host activity, on the SDK's current activity or on the platform: closing the screen,
 * copying text, reporting a new role, starting a payment, or showing a dialog or toast. Bridge
 * calls arrive on a background thread rather than the main thread, so close_pay and show_toast
 * move their UI work to the main thread. mActivity is the activity closed or passed along; the SDK
 * context is used for system services, dialogs and toasts.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TfzJSInterface {
    private WebView webView;
    Activity mActivity;

    public TfzJSInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
        // Page scripts reach this object under the name given here; only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "swl350");
    }

    /**
     * Attaches to no WebView; methods that rely only on mActivity still work when called directly.
     */
    public TfzJSInterface(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void authWeChat() {

    }

    /**
     * 关闭h5
     */
    @JavascriptInterface
    public void close_pay(String result) {
        // The argument is ignored; with no activity there is nothing to close.
        if (mActivity == null) {
            return;
        }
        // finish is moved to the UI thread because bridge calls run on a background thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void copy(String result) {
        try {
            // Expects an object such as {"text":"abc"}. A missing or empty text copies nothing,
            // and malformed JSON is caught below.
            JSONObject jo = new JSONObject(result);
            String value = jo.optString("text");
            if (!TextUtils.isEmpty(value)) {
                // Uses the SDK's current activity rather than mActivity, so copying does not
                // depend on how this bridge was built.
                ClipboardManager cm = (ClipboardManager) TfzSDK.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, value);
                if (cm != null) {
                    cm.setPrimaryClip(clipData);
                    // The confirmation toast only appears when the clipboard service was found.
                    ToastUtil.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_successful_copy")));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void create_role(String result) {
        try {
            TfzUserExtraData data = new TfzUserExtraData();
            JSONObject jsonObject = new JSONObject(result);
            // Type 2 and level "0" are fixed here; only server, role name and role ID come from
            // the page.
            data.setDataType(2);
            data.setSid(jsonObject.optString("_sid"));
            data.setRoleName(jsonObject.optString("role_name"));
            data.setRoleLevel("0");
            data.setRoleID(jsonObject.optString("role_id"));
            LogUtil.i("create_role = " + result);
            TfzPlatform.getInstance().tfzSubmitExtendData(mActivity, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void google_pay(String result){
        try {
            LogUtil.i("google_pay: "+result);
            // Fetches orders first, then closes the pay screen unless it is already finishing.
            TfzConnectSDK.getInstance().getOrder();
            if (mActivity!=null&&!mActivity.isFinishing()){
                mActivity.finish();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 自定义弹框
     */
    @JavascriptInterface
    public void show_url_dialog(String result) {
        try {
            // The dialog is shown on the SDK's current activity, so it stays up after the pay
            // activity is finished below.
            Activity activity = TfzSDK.getInstance().getContext();
            LogUtil.e("show_url_dialog: "+result);
            JSONObject jo = new JSONObject(result);
            String url = jo.optString("url");
            CommonFragmentDialog dialog = CommonFragmentDialog.newInstance(url);
            dialog.show(activity.getFragmentManager(),"");
            // Registered after show; it still fires on the later dismissal and restores immersive
            // mode.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideNavigationBar();
                }
            });
            if(mActivity!=null&&!mActivity.isFinishing()){
                mActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏底部导航栏
     */
    public void hideNavigationBar(){
        try {
            // Hides the status and navigation bars; immersive sticky lets them reappear briefly on
            // a swipe. Any exception, such as a null context, is ignored.
            TfzSDK.getInstance().getContext().getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) ;
        }catch (Exception e){

        }
    }

    @JavascriptInterface
    public void enter_server(String result) {

    }

    @JavascriptInterface
    public void logout(String result) {

    }

    @JavascriptInterface
    public void miniGameResult(String result) {
        LogUtil.i("miniGameResult " + result);
        if (mActivity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int resultCode = jsonObject.optInt("result");
            int close = jsonObject.optInt("isClose");
            boolean inUserCenter = mActivity instanceof UserCenterActivity;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openFullScreen(String result){
        LogUtil.i("openFullScreen "+result);
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof UserCenterActivity) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String url = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void pay(String payParams) {
        try {
            TfzPayParams params = new TfzPayParams();
            JSONObject jsonObject = new JSONObject(payParams);
            // _sid fills both sid and server ID. Example: {"_sid":"5","amount":"6.00"} gives sid
            // "5", server ID "5", price "6.00" and role level -1, because role_level is absent.
            // Missing strings become empty.
            params.setSid(jsonObject.optString("_sid"));
            params.setServerId(jsonObject.optString("_sid"));
            params.setRoleName(jsonObject.optString("role_name"));
            params.setRoleLevel(jsonObject.optInt("role_level", -1));
            params.setProductName(jsonObject.optString("product_name"));
            params.setExtension(jsonObject.optString("extra"));
            params.setPrice(jsonObject.optString("amount"));
            params.setRoleId(jsonObject.optString("role_id"));
            LogUtil.i("payParams = " + payParams);
            // Hands the parsed parameters to the platform along with the host activity.
            TfzPlatform.getInstance().tfzPay(mActivity, params);

        } catch (JSONException e) {

            // Malformed JSON is only printed, so no payment starts.
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void show_toast(final String msg) {
        try {
            // Posting to the main looper puts the toast on the UI thread even though the bridge
            // call is not. Failures inside the runnable are ignored.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.showToast(TfzSDK.getInstance().getContext(), msg);
                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
