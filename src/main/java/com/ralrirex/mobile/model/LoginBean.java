/*
 * Maps the login response, parsed with Gson as the SerializedName annotation shows: an outer
 * status, message, timestamp, session id and adult-verification flag, plus a nested UserBean.
 * UserBean holds the account fields and also has setters for timestamp, session_id and
 * adultVerify, so the outer values can be copied onto it and callers can pass one user object
 * around.
 */
package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

/**
 * /login 返回
 */
public class LoginBean {
    private int status;
    private String msg;
    private String timestamp;
    private String session_id;
    private String adultVerify;
    private UserBean user;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getAdultVerify() {
        return adultVerify;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Account fields come from the user object of the response; the last three fields are only set
     * through the setters below.
     */
    public static class UserBean {
        private String uid;
        private String token;
        private String username;
        private String name;
        private String phone;
        private String bind_phone;   // "1" 已绑定
        private String id_card;
        private String openid;
        private String adult;        // "1" 成年
        /**
         * Binds the JSON key pay_amount to payAmount, so the Java field name can change without
         * changing the key.
         */
        @SerializedName("pay_amount")
        private String payAmount;    // 累计充值
        // 以下由登录返回的外层字段补入
        private String timestamp;
        /**
         * The getter is getSessionId while the setter keeps the underscore, setSession_id; both
         * touch this field.
         */
        private String session_id;
        private String adultVerify;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getId_card() {
            return id_card;
        }

        public String getOpenid() {
            return openid;
        }

        public String getAdult() {
            return adult;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSessionId() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getAdultVerify() {
            return adultVerify;
        }

        public void setAdultVerify(String adultVerify) {
            this.adultVerify = adultVerify;
        }
    }
}
