/*
 * Bridges Unity game code to the AYSDK on Android. Unity calls public methods on the singleton,
 * usually with JSON strings. Those methods parse the input, run SDK calls on the UI thread, and
 * report results to the Unity object named by back_obj_name through UnityPlayer.UnitySendMessage.
 * Login results are kept in static fields, and the _isNeedLogoutFirst flag decides whether a
 * success is sent as a login or as a logout. EventTrack turns game events into either
 * appsFlyerEvent maps or AYUserExtraData reports. The most recent extra data is cached so that an
 * exit-game report can reuse it later.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ay.sdk.api.AYSDK;
import com.ay.sdk.listener.IPayListener;
import com.ay.sdk.listener.ISDKLoginListener;
import com.ay.sdk.model.AYPayParams;
import com.ay.sdk.model.AYUserExtraData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All mutable state is static, so every path works on the same values whether it goes through
 * getInstance or the static helpers.
 */
public class DgsdkUtil {
    /**
     * SDK实例
     */
    static DgsdkUtil mInstance;

    static String TAG = "DgsdkUtil";

    /**
     * Replaced by each login success, holding the status, isSuccess, siteCode, t, c and passport
     * strings passed to the SDK listener.
     */
    static Map<String, String> _sdkLoginSuccessMap;
    /**
     * Gate for SetUserParams: while it is null, that method returns before scheduling anything.
     */
    static String _Uid;
    /**
     * Reset to false by login and set to true after the first success, so later successes from the
     * same listener are sent to Unity as a Logout message.
     */
    static boolean _isNeedLogoutFirst;
    /**
     * The last AYUserExtraData that GetExtraData filled without a JSON error;
     * SendExitGameExtraEvent resubmits it with type 5.
     */
    static AYUserExtraData _extraDataCache;

    /**
     * 接收Unity回调的gameobject游戏物体
     */
    static String back_obj_name = "DGSDK";

    /**
     * Lazily creates the shared instance on its first call and returns the same object on every
     * later call.
     */
    static public DgsdkUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DgsdkUtil();
        }
        return mInstance;
    }

    /**
     * init:初始化 function:初始化
     */
    public void initSDK(final String gameId, final String sdkParam) {

        // Posts the initSDK success message to Unity on the UI thread; gameId is only written to
        // the log.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {// 在UI线程中执行需要执行的操作

            public void run() {
                Log.e("login", gameId);

                JSONObject obj;
                try {
                    obj = new JSONObject();

                    obj.put("OP", "initSDK");
                    obj.put("isSuccess", true);
                    UnitySendMessage(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * 服务器是否更新 function:检查更新
     */
    public void UpdateCheckVerion() {
        // Runs on the caller's thread and always answers Unity with Result Normal through
        // GBSDKCallBackJson.
        Log.d(TAG, "UpdateCheckVerion: ");

        // unity callback
        JSONObject obj;
        try {
            obj = new JSONObject();

            obj.put("OP", "UpdateCheckVerion");
            obj.put("Result", "Normal");
            UnitySendMessage(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same rule as the login listener: it sends the stored _sdkLoginSuccessMap unless
     * a logout is pending.
     */
    private void onLoginSuccess() {
        if (_isNeedLogoutFirst) {
            logout();
        } else {
            UnityPlayer.UnitySendMessage(back_obj_name, "CallBack_login", mapJsonString(_sdkLoginSuccessMap));
        }
    }

    public void login() {
        // Cleared before the SDK call so that the first success of this attempt reaches Unity as
        // CallBack_login.
        _isNeedLogoutFirst = false;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK login needs the activity, so it is started from a Runnable posted to the
                // UI thread.
                AYSDK.getInstance().login(UnityPlayerActivity.Instance, new ISDKLoginListener() {
                    @Override
                    public void onSuccess(String passport, String siteCode, String t, String c) {

                        Log.e(TAG, "登陆成功 onSuccess: " + passport);
                        // Values are strings, so status and isSuccess appear as "1" in the JSON
                        // that mapJsonString builds for CallBack_login.
                        Map<String, String> _callBackMap = new HashMap<String, String>();
                        _callBackMap.put("status", "1");
                        _callBackMap.put("isSuccess", "1");
                        _callBackMap.put("siteCode", siteCode);
                        _callBackMap.put("t", t);
                        _callBackMap.put("c", c);
                        _callBackMap.put("passport", passport);
                        Log.d(TAG,"Ajoy登陆下发数据："+_callBackMap.toString());
                        _sdkLoginSuccessMap = _callBackMap;
                        // With the flag false, the first success sends CallBack_login; with the
                        // flag true, any later success sends only the Logout message.
                        if (_isNeedLogoutFirst) {
                            logout();
                        } else {
                            UnityPlayer.UnitySendMessage(back_obj_name, "CallBack_login",
                                    mapJsonString(_callBackMap));
                        }

                        // Set after the branch, so the current success is still sent as a login
                        // and only the next one turns into a logout.
                        _isNeedLogoutFirst = true;

                    }

                    @Override
                    public void onFailed() {
                        // Failure and cancel are only logged; Unity receives no message for
                        // either, so the game must not wait for a callback here.
                        Log.e(TAG, "登陆失败！！！！！");

                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "登陆取消！！！！！");

                    }
                });
            }
        });

    }

    /**
     * 登出
     */
    private void logout() {
        // Sends a Unity message with OP Logout, isSuccess true and NType BySDK; no SDK method is
        // called on this path.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loginout success");
                // unity callback
                JSONObject obj;
                try {
                    obj = new JSONObject();

                    obj.put("OP", "Logout");
                    obj.put("isSuccess", true);
                    obj.put("NType", "BySDK");
                    UnitySendMessage(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void buy(String data, String sign) {
        Log.d(TAG, "buy: " + data);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every field below is required: any missing key throws JSONException, which
                    // is caught at the end, and then neither pay nor CallBack_buy happens.
                    JSONObject json = new JSONObject(data);

                    // Each purchase is for a quantity of one.
                    int buyNum = 1;
                    int diamonds = json.getInt("diamonds");
                    // The game's orderId is passed to the SDK through setExtension.
                    String callbackParam = json.getString("orderId");
                    String productId = json.getString("productId");
                    String originalPrice = json.getString("originalPrice");
                    String productName = json.getString("productName");
                    String productDesc = json.getString("productDesc");
                    String roleId = json.getString("roleId");
                    // getInt accepts a number or a numeric string such as "12"; other text throws
                    // JSONException.
                    int roleLevel = json.getInt("level");
                    String roleName = json.getString("roleName");
                    String serverCode = json.getString("serverCode");
                    String serverName = json.getString("serverName");
                    String vip = json.getString("vip");
                    String goodsId = json.getString("goodsId");

                    // Builds a multi-line dump of the parsed fields for the log only; it has no
                    // effect on the payment.
                    StringBuffer sb = new StringBuffer();
                    sb.append("buyNum: " + buyNum + ", \n");
                    sb.append("diamonds: " + diamonds + ", \n");
                    sb.append("callbackParam: " + callbackParam + ", \n");
                    sb.append("productId: " + productId + ", \n");
                    sb.append("originalPrice: " + originalPrice + ", \n");
                    sb.append("productName: " + productName + ", \n");
                    sb.append("productDesc: " + productDesc + ", \n");
                    sb.append("roleId: " + roleId + ", \n");
                    sb.append("roleLevel: " + roleLevel + ", \n");
                    sb.append("roleName: " + roleName + ", \n");
                    sb.append("serverCode: " + serverCode + ", \n");
                    sb.append("serverName: " + serverName + ", \n");
                    sb.append("vip: " + vip + ", \n");
                    sb.append("goodsId: " + goodsId + ", \n");
                    Log.e(TAG, "buy data:" + sb.toString());
                    AYPayParams param = new AYPayParams();
                    param.setBuyNum(buyNum);
                    param.setCoinNum(diamonds);
                    param.setExtension(callbackParam);
                    param.setPrice(originalPrice);
                    param.setProductId(productId);
                    param.setProductName(productName);
                    param.setProductDesc(productDesc);
                    param.setRoleId(roleId);
                    param.setRoleLevel(roleLevel);
                    param.setRoleName(roleName);
                    param.setServerId(serverCode);
                    param.setServerName(serverName);
                    param.setVip(vip);
                    param.setGoogleId(goodsId);

                    // Only onSuccess is overridden, so CallBack_buy is sent only after a
                    // successful payment.
                    AYSDK.getInstance().pay(UnityPlayerActivity.Instance,
                            param, new IPayListener() {

                                @Override
                                public void onSuccess() {
                                    // unity callback
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("OP", "buy");
                                        json.put("isSuccess", "1");

                                        // The reply is posted again to the UI thread, and the
                                        // runnable captures the JSON object built above.
                                        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // isSuccess is the string "1", not the boolean used
                                                // by the GBSDKCallBackJson messages.
                                                UnityPlayer.UnitySendMessage(back_obj_name,
                                                        "CallBack_buy", json.toString());
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void roleInfo(String data, String createTime, String sign,
                          String userBalance) {

    }

    /**
     * 回调给游戏物体接口
     */
    private static void callBack(final String funcName, final String param) {

        // Captures the object name when callBack is called, so a later change to back_obj_name
        // does not affect this message.
        final String objName = back_obj_name;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {// 在UI线程中执行需要执行的操作

            @Override
            public void run() {

                UnityPlayer.UnitySendMessage(objName, funcName, param);

            }

        });

    }

    /**
     * Copies each entry into a JSONObject; the key order in the output follows the HashMap, not
     * the order of insertion.
     */
    private static String mapJsonString(Map<String, String> map) {

        try {
            JSONObject json = new JSONObject();
            for (String key : map.keySet()) {
                json.put(key, map.get(key));
            }
            return json.toString();
        } catch (Throwable tr) {
            // Any Throwable, including one from a null map, is printed and turns the result into
            // an empty string.
            tr.printStackTrace();
        }
        return "";
    }

    public void CallSDKApplicationQuit() {

    }

    /**
     * 设置语言 function:暂时未接入
     *
     */
    private void setLanguage(String language) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {// 在UI线程中执行需要执行的操作
            public void run() {

            }
        });
    }

    /**
     * 保存当前语言到本地
     */
    public void saveLocalLanguage(Context context, String value) {

        // The preferences file and the key share the same name; apply writes in the background and
        // does not report failure.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "dg_local_language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dg_local_language", value);
        editor.apply();

    }

    /**
     * 从本地读取是否设置了语言
     */
    public String getLocalLanguage(Context context) {
        // Reads through the application context and returns an empty string when no language has
        // been saved.
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("dg_local_language", Context.MODE_PRIVATE);
        return prefs.getString("dg_local_language", "");
    }

    /**
     * 获取默认语言
     *
     * @return String
     */
    public String getDefaultLanguage() {
        // Returns only the language part of the JVM default locale, for example "en" for English
        // (United States), not the region.
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * 以json形式发送回调给Unity
     **/
    public static void UnitySendMessage(JSONObject json) {
        // Sends on the caller's thread; every JSON-style result goes to the single Unity method
        // GBSDKCallBackJson, and Unity tells the results apart by their OP field.
        Log.d(TAG, "UnitySendMessage: " + json.toString());
        UnityPlayer.UnitySendMessage(back_obj_name, "GBSDKCallBackJson", json.toString());

    }

    /**
     * Only msg equal to openSetting opens the SDK settings screen; other values are ignored, and a
     * missing msg key is caught and printed.
     */
    public void SDKCallJson(String data) {
        Log.e(TAG, "EventTrack: " + data);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    String msg = json.getString("msg");
                    if (msg.equals("openSetting")) {
                        AYSDK.getInstance().setting(UnityPlayerActivity.Instance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public void SetUserParams(String data) {
        Log.d(TAG, "SetUserParams: " + data);
        // Checked on the caller's thread before anything is posted to the UI thread.
        if (_Uid == null)
            return;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {


            }
        });
    }

    /**
     * 统计游戏事件
     **/
    public void EventTrack(String data) {
        Log.d(TAG, "EventTrack: " + data);
        // event selects the branch and eventName is the name reported for most appsFlyerEvent
        // calls; both keys are required, and an unmatched event does nothing.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    String event = json.getString("event");
                    String eventName = json.getString("eventName");

                    //区分事件
                    if (event.equals("event_guideFinish")) {//完成新手引导
                        // Shared fields come from GetBaseFlyerMap, which may return a partial map
                        // if any base key is missing.
                        Map map = GetBaseFlyerMap(json);
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_guideFinish: " + map.toString());

                    } else if (event.equals("event_upLv")) {//人物升级
                        Map map = GetBaseFlyerMap(json);
                        // Both level keys are required; if one is missing, JSONException skips the
                        // report for this event.
                        map.put("level_before", json.getString("lvBefore"));
                        map.put("level_after", json.getString("lv"));
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_upLv: " + map.toString());

                    } else if (event.equals("event_upLv_fixSteps")) {//人物升级关键节点上报
                        Map map = GetBaseFlyerMap(json);
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_upLv_fixSteps: " + map.toString());

                    } else if (event.equals("event_battleChapter_fixSteps")) {//通关关卡
                        Map map = GetBaseFlyerMap(json);
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_battleChapter_fixSteps: " + map.toString());

                    } else if (event.equals("event_battle_victory")) {//通关关卡
                        Map map = GetBaseFlyerMap(json);
                        // Joins chapter and level with a dash, for example battleChapter 3 and
                        // battleLevel 7 give stageid 3-7.
                        String stageid = String.format("%s-%s", json.getString("battleChapter"), json.getString("battleLevel"));
                        map.put("stageid", stageid);
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_battle_victory: " + map.toString());

                    } else if (event.equals("event_consume_diamonds")) {//消耗钻石
                        Map map = GetBaseFlyerMap(json);
                        // The game's consumeId and costDiamondNum are stored under the lowercase
                        // keys consumeid and diamonds.
                        map.put("consumeid", json.getString("consumeId"));
                        map.put("diamonds", json.getString("costDiamondNum"));
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_consume_diamonds: " + map.toString());

                    } else if (event.equals("event_createRole")) {//创建角色
                        Map map = GetBaseFlyerMap(json);
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_createRole: " + map.toString());

                    } else if (event.equals("event_recharege_order")) {//订单
                        Map map = GetBaseFlyerMap(json);
                        // totalPrice is passed as the original string, while the success branch
                        // below converts it to a float.
                        map.put("revenue", json.getString("totalPrice"));
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_recharege_order: " + map.toString());

                    } else if (event.equals("event_consume_items")) {//消耗道具
                        Map map = GetBaseFlyerMap(json);
                        map.put("consumeid", json.getString("consumeId"));
                        map.put("itemsid", json.getString("itemId"));
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, eventName, map);
                        Log.e(TAG, "event_consume_items: " + map.toString());

                    } else if (event.equals("event_extra_selectServer")) {//选服扩展数据上报
                        // The type codes here are 1 select server, 4 level up, 3 enter game and 2
                        // create role; exit uses 5 in SendExitGameExtraEvent.
                        AYUserExtraData exdata = GetExtraData(json, 1);
                        AYSDK.getInstance().submitExtendData(UnityPlayerActivity.Instance, exdata);
                        // The log uses JsonObjectToString on the raw input rather than on the
                        // submitted object.
                        Log.e(TAG, "event_extra_selectServer: " + JsonObjectToString(json));

                    } else if (event.equals("event_extra_upLv")) {//升级扩展数据上报
                        // GetExtraData returns a partly filled object on a missing key, and the
                        // branch still submits it.
                        AYUserExtraData exdata = GetExtraData(json, 4);
                        AYSDK.getInstance().submitExtendData(UnityPlayerActivity.Instance, exdata);
                        Log.e(TAG, "event_extra_upLv: " + JsonObjectToString(json));

                    } else if (event.equals("event_extra_login")) {//进入游戏扩展数据上报
                        AYUserExtraData exdata = GetExtraData(json, 3);
                        AYSDK.getInstance().submitExtendData(UnityPlayerActivity.Instance, exdata);
                        Log.e(TAG, "event_extra_login: " + JsonObjectToString(json));

                    } else if (event.equals("event_extra_createRole")) {//创建角色扩展数据上报
                        AYUserExtraData exdata = GetExtraData(json, 2);
                        AYSDK.getInstance().submitExtendData(UnityPlayerActivity.Instance, exdata);
                        Log.e(TAG, "event_extra_createRole: " + JsonObjectToString(json));

                    } else if (event.equals("event_recharege_success")) {//充值成功
                        Map map = GetBaseFlyerMap(json);
                        // totalPrice must parse as a float, for example "4.99" becomes 4.99f.
                        // Otherwise the event is dropped, as a missing key drops it.
                        // This branch sends the fixed name af_purchase instead of eventName.
                        map.put("af_revenue", Float.parseFloat(json.getString("totalPrice")));
                        AYSDK.getInstance().appsFlyerEvent(UnityPlayerActivity.Instance, "af_purchase", map);

                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Maps game keys to report keys, for example uid to userid, rid to roleid and lv to level;
     * country comes from the device configuration, not from the JSON.
     */
    public Map GetBaseFlyerMap(JSONObject json) {
        Map map = new HashMap();
        try {
            // Fields are added in order, so a missing key stops filling here and the map keeps
            // only the entries added before it.
            map.put("time", json.getString("time"));
            map.put("userid", json.getString("uid"));
            map.put("roleid", json.getString("rid"));
            map.put("level", json.getString("lv"));
            map.put("server", json.getString("server"));
            map.put("country", GetCountryCode());
            map.put("os", json.getString("os"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    public String GetCountryCode() {
        // Uses the activity's resource configuration, so UnityPlayerActivity.Instance must already
        // be set; the result is the region code, for example "US", or empty if the locale has
        // none.
        Locale locale = UnityPlayerActivity.Instance.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /**
     * Runs on the caller's thread and does nothing until GetExtraData has cached a fully parsed
     * role.
     */
    public void SendExitGameExtraEvent() {
        // 5: 退出游戏，没有角色数据时不上报
        if (_extraDataCache == null) return;
        // Changes the cached object itself, so the cache keeps type 5 until the next successful
        // GetExtraData.
        _extraDataCache.setDataType(5);
        AYSDK.getInstance().submitExtendData(UnityPlayerActivity.Instance, _extraDataCache);
        Log.e(TAG, "event_extra_exitGame: " + _extraDataCache.toString());
    }

    /**
     * Fills the SDK role record from the JSON; roleCreateTime, roleProfessionId,
     * roleProfessionTitleId and vip must be integers, and rolePower must be a long.
     */
    public AYUserExtraData GetExtraData(JSONObject json, int type) {
        AYUserExtraData data = new AYUserExtraData();
        try {
            // The type is set first, so even an object filled only partly carries the caller's
            // type code.
            data.setDataType(type);

            data.setServerID(json.getString("serverId"));
            data.setServerName(json.getString("serverName"));

            data.setRoleName(json.getString("roleName"));
            data.setRoleLevel(json.getString("roleLevel"));
            data.setRoleID(json.getString("roleId"));
            data.setMoneyNum(json.getString("diamonds"));
            data.setRoleCreateTime(json.getInt("roleCreateTime"));

            data.setGuildId(json.getString("guildId"));
            data.setGuildName(json.getString("guildName"));
            data.setGuildLevel(json.getString("guildLevel"));
            data.setGuildLeader(json.getString("guildLeaderName"));

            data.setPower(json.getLong("rolePower"));
            data.setProfessionid(json.getInt("roleProfessionId"));
            data.setProfession(json.getString("roleProfessionName"));
            data.setGender(json.getString("gender"));
            data.setProfessionroleid(json.getInt("roleProfessionTitleId"));
            data.setProfessionrolename(json.getString("roleProfessionTitleName"));
            data.setVip(json.getInt("vip"));
            data.setExt(json.getString("ext"));

            // Reached only when every key parsed, so a failed parse leaves the previous cache in
            // place.
            _extraDataCache = data;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Formats every key and value, for example {"a":1,"b":"x"} becomes "{ [a] = 1, [b] = x, }", in
     * the JSONObject's key order.
     */
    public String JsonObjectToString(JSONObject json) {
        Iterator<String> keys = json.keys();
        StringBuffer sb = new StringBuffer();
        sb.append("{ ");
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into their text, so numbers and nested objects
                // are printed without a type error.
                sb.append(String.format("[%s] = %s, ", key, json.getString(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sb.append("}");
        return sb.toString();
    }
}
