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

    private JSONObject common(String path) {
        JSONObject object = new JSONObject();
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        put(object, "path", path);
        put(object, "game_id", TfzSDK.getInstance().getMetaData().getInt("TFZ_HW_GAME_ID"));
        put(object, "device_id", DeviceInfo.getInstance().getDeviceImei());
        put(object, "uid", sp.get("uid", ""));
        put(object, "token", sp.get("token", ""));
        return object;
    }

    private void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 配置 备用域名 更新信息
     */
    public String config(String version, String payAmount, String payTimes) {
        JSONObject object = common("/sdk/config");
        put(object, "version", version);
        put(object, "pay_amount", payAmount);
        put(object, "pay_times", payTimes);
        return object.toString();
    }

    /**
     * 设备激活
     */
    public String device_active(int gameId) {
        JSONObject object = common("/sdk/device_active");
        put(object, "game_id", gameId);
        return object.toString();
    }

    /**
     * 支付开关
     */
    public String paySwitch(String price, String serverId) {
        JSONObject object = common("/sdk/pay_switch");
        put(object, "price", price);
        put(object, "server_id", serverId);
        return object.toString();
    }

    /**
     * 下单
     */
    public String getOrder(String username, String price, String extension, String serverId, String roleName,
                           String roleId, String productName, String payType) {
        JSONObject object = common("/game/combine_sdk/pay");
        put(object, "username", username);
        put(object, "price", price);
        put(object, "extension", extension);
        put(object, "server_id", serverId);
        put(object, "role_name", roleName);
        put(object, "role_id", roleId);
        put(object, "product_name", productName);
        put(object, "pay_type", payType);
        return object.toString();
    }

    /**
     * 上报角色
     */
    public String sumitData(String username, String roleName, String roleLevel, String serverId, String roleId) {
        JSONObject object = common("/sdk/role");
        put(object, "username", username);
        put(object, "role_name", roleName);
        put(object, "role_level", roleLevel);
        put(object, "server_id", serverId);
        put(object, "role_id", roleId);
        return object.toString();
    }

    /**
     * 网页支付
     */
    public String pay(String username, String price, String extension, String serverId, String roleName,
                      String productName, String roleId, String googleId) {
        JSONObject object = common("/pay/page");
        put(object, "username", username);
        put(object, "price", price);
        put(object, "extension", extension);
        put(object, "server_id", serverId);
        put(object, "role_name", roleName);
        put(object, "product_name", productName);
        put(object, "role_id", roleId);
        put(object, "google_id", googleId);
        return object.toString();
    }

    /**
     * 登录 type: facebook google auto channel
     */
    public String login(String type, String openId, String sessionId) {
        JSONObject object = common("/login");
        put(object, "type", type);
        put(object, "openid", openId);
        put(object, "session_id", sessionId);
        return object.toString();
    }

    /**
     * 绑定手机
     */
    public String bindPhone(String phone) {
        JSONObject object = common("/sdk/bind_phone");
        put(object, "phone", phone);
        return object.toString();
    }

    /**
     * 实名认证
     */
    public String realName(String name, String idCard) {
        JSONObject object = common("/sdk/real_name");
        put(object, "name", name);
        put(object, "id_card", idCard);
        return object.toString();
    }

    /**
     * 谷歌支付结果，发往订单的回调地址
     */
    public String googlePay(String orderId, String productId, String purchaseToken, String purchaseJson) {
        JSONObject object = common("/pay/callback");
        put(object, "order_id", orderId);
        put(object, "product_id", productId);
        put(object, "purchase_token", purchaseToken);
        put(object, "purchase", purchaseJson);
        return object.toString();
    }
}
