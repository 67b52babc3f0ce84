/*
 * Singleton that builds the JSON request string for each server endpoint. Every public method
 * calls msg with an endpoint path and alternating key and value arguments. msg first writes shared
 * fields read from TfzSDK meta-data, DeviceInfo and SpHelperUtil, then the call's own pairs, and
 * returns the JSON text; its path field is what HttpUtils.getPath later extracts.
 */
package com.ralrirex.mobile.http;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * 请求消息：每条都带 path、game_id、device_id、uid、token
 */
public class ReqMsgUtil {
    private static ReqMsgUtil instance;

    public static ReqMsgUtil getInstance() {
        if (instance == null) {
            instance = new ReqMsgUtil();
        }
        return instance;
    }

    /**
     * path + 公共字段，其后是成对的 key, value
     */
    private String msg(String path, Object... pairs) {
        JSONObject object = new JSONObject();
        // Gets TfzSDK's application, which is null until TfzApplication.onCreate has run.
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        // getMetaData() is dereferenced directly, so meta-data must already be loaded; a missing
        // TFZ_HW_GAME_ID gives 0.
        Object[] common = {"path", path, "game_id", TfzSDK.getInstance().getMetaData().getInt("TFZ_HW_GAME_ID"),
                "device_id", DeviceInfo.getInstance().getDeviceImei(), "uid", sp.get("uid", ""), "token", sp.get("token", "")};
        try {
            // Common pairs go in first and the caller's pairs after; JSONObject.put overwrites, so
            // a caller key equal to a common one wins, as when device_active's game_id replaces
            // the meta-data value.
            for (Object[] kv : new Object[][]{common, pairs}) {
                // Keys must be Strings at even positions. An odd count makes kv[i + 1] throw,
                // which the catch below handles; a null value removes the key instead of storing
                // it.
                for (int i = 0; i < kv.length; i += 2) object.put((String) kv[i], kv[i + 1]);
            }
        } catch (Exception e) {
            // The partly filled object is still returned after a failure.
            LogUtil.e(e.getMessage());
        }
        return object.toString();
    }

    /**
     * 配置 备用域名 更新信息
     */
    public String config(String version, String payAmount, String payTimes) {
        return msg("/sdk/config", "version", version, "pay_amount", payAmount, "pay_times", payTimes);
    }

    /**
     * 设备激活
     */
    public String device_active(int gameId) {
        // The gameId argument overrides the meta-data game_id, as traced in msg.
        return msg("/sdk/device_active", "game_id", gameId);
    }

    /**
     * 支付开关
     */
    public String paySwitch(String price, String serverId) {
        return msg("/sdk/pay_switch", "price", price, "server_id", serverId);
    }

    /**
     * 下单
     */
    public String getOrder(String username, String price, String extension, String serverId, String roleName,
                           String roleId, String productName, String payType) {
        // Posts to /game/combine_sdk/pay, which is outside the /sdk prefix used by most other
        // requests.
        return msg("/game/combine_sdk/pay", "username", username, "price", price, "extension", extension,
                "server_id", serverId, "role_name", roleName, "role_id", roleId, "product_name", productName,
                "pay_type", payType);
    }

    /**
     * 上报角色
     */
    public String sumitData(String username, String roleName, String roleLevel, String serverId, String roleId) {
        return msg("/sdk/role", "username", username, "role_name", roleName, "role_level", roleLevel,
                "server_id", serverId, "role_id", roleId);
    }

    /**
     * 网页支付
     */
    public String pay(String username, String price, String extension, String serverId, String roleName,
                      String productName, String roleId, String googleId) {
        // Takes productName before roleId, unlike getOrder's parameter order, so each caller must
        // follow its own signature.
        return msg("/pay/page", "username", username, "price", price, "extension", extension, "server_id", serverId,
                "role_name", roleName, "product_name", productName, "role_id", roleId, "google_id", googleId);
    }

    /**
     * 登录 type: facebook google auto channel
     */
    public String login(String type, String openId, String sessionId) {
        // A null openId or sessionId drops that key from the message, because JSONObject.put
        // removes a key given a null value.
        return msg("/login", "type", type, "openid", openId, "session_id", sessionId);
    }

    /**
     * 绑定手机
     */
    public String bindPhone(String phone) {
        return msg("/sdk/bind_phone", "phone", phone);
    }

    /**
     * 实名认证
     */
    public String realName(String name, String idCard) {
        return msg("/sdk/real_name", "name", name, "id_card", idCard);
    }

    /**
     * 谷歌支付结果，发往订单的回调地址
     */
    public String googlePay(String orderId, String productId, String purchaseToken, String purchaseJson) {
        // purchaseJson is stored as a string value, so it is sent escaped rather than as a nested
        // object.
        return msg("/pay/callback", "order_id", orderId, "product_id", productId, "purchase_token", purchaseToken,
                "purchase", purchaseJson);
    }
}
