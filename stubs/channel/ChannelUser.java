// Stand-in for a channel (distribution platform) login plugin, the kind of class that meta-data
// TFZ_CHANNEL names (value "channel.ChannelUser") for the SDK's channel mode (config login_swift "0").
// No channel SDK: the channel account is one derived from the device's ANDROID_ID and the package
// name; login asks the Tfz server (/login type "channel") for the session of that account and hands
// the result to TfzSDK.onAuthResult; logout → TfzSDK.onLogout; exit (supported) → TfzSDK.onExitResult
// (false: the game finishes itself); role data is written to android.util.Log (tag "Channel").
package channel;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.game.sdk.plugin.IChannelUser;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ServerUrls;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.LoginBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ChannelUser implements IChannelUser {
    private static final String TAG = "Channel";

    private String channelUserId;

    @Override
    public void init(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((androidId + ":" + activity.getPackageName() + ":channel").getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("ch");
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            channelUserId = sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("cannot derive the channel user id", e);
        }
        Log.i(TAG, "init, channel user " + channelUserId);
    }

    @Override
    public void login() {
        Log.i(TAG, "login " + channelUserId);
        HttpUtils.getInstance().post(ServerUrls.baseUrl, ReqMsgUtil.getInstance().login("channel", channelUserId, ""), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T t) {
                LoginBean bean = (LoginBean) t;
                TfzToken token = new TfzToken();
                if (bean != null && bean.getStatus() == 0 && bean.getUser() != null) {
                    token.setSuc(true);
                    token.setToken(bean.getUser().getToken());
                    token.setUserID(bean.getUser().getUid());
                    token.setTimestamp(bean.getTimestamp());
                } else {
                    Log.e(TAG, "login refused: " + (bean == null ? "no answer" : bean.getMsg()));
                    token.setSuc(false);
                }
                TfzSDK.getInstance().onAuthResult(token);
            }

            @Override
            public <T> void onFailed(String path, T t) {
                Log.e(TAG, "login failed: " + t);
                TfzToken token = new TfzToken();
                token.setSuc(false);
                TfzSDK.getInstance().onAuthResult(token);
            }
        }, LoginBean.class);
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout " + channelUserId);
        TfzSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        Log.i(TAG, "exit");
        TfzSDK.getInstance().onExitResult(false);
    }

    @Override
    public boolean isSupport(String method) {
        return "exit".equals(method) || "logout".equals(method);
    }

    @Override
    public void submitExtraData(TfzUserExtraData data) {
        Log.i(TAG, "role data type " + data.getDataType() + " server " + data.getServerID() + " role "
                + data.getRoleID() + " " + data.getRoleName() + " level " + data.getRoleLevel());
    }
}
