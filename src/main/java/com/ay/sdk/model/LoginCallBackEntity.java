/*
 * Models a login result: a message, a code, and two nested beans holding session values, one for
 * caching and one for the game. LoginWebViewActivity reads passport, sitecode, t and ck from the
 * game bean. Every field is a plain mutable String with no validation, so any of them, and either
 * bean, may be null.
 */
package com.ay.sdk.model;

import com.ay.sdk.StringDecoder;

public class LoginCallBackEntity {

    private String msg;
    /**
     * toCacheInfo and toGameInfo carry the same four values plus different extras: username in the
     * cache bean, model and version in the game bean.
     */
    private ToCacheInfoBean toCacheInfo;
    private String code;
    private ToGameInfoBean toGameInfo;

    public String getMsg() {
        return msg;
    }

    public ToCacheInfoBean getToCacheInfo() {
        return toCacheInfo;
    }

    public String getCode() {
        return code;
    }

    public ToGameInfoBean getToGameInfo() {
        return toGameInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToCacheInfo(ToCacheInfoBean toCacheInfo) {
        this.toCacheInfo = toCacheInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setToGameInfo(ToGameInfoBean toGameInfo) {
        this.toGameInfo = toGameInfo;
    }

    /**
     * Labels come from StringDecoder. msg and code are followed by a quote, the beans are embedded
     * through their own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("")      + msg + '\'' +
                StringDecoder.decode("")      + toCacheInfo +
                StringDecoder.decode("")      + code + '\'' +
                StringDecoder.decode("")      + toGameInfo +
                '}';
    }

    /**
     * A static nested class, so it can be created without an outer LoginCallBackEntity.
     */
    public static class ToCacheInfoBean {

        private String sitecode;
        private String passport;
        private String t;
        private String ck;
        private String username;

        public String getSitecode() {
            return sitecode;
        }

        public String getPassport() {
            return passport;
        }

        public String getT() {
            return t;
        }

        public String getCk() {
            return ck;
        }

        public String getUsername() {
            return username;
        }

        public void setSitecode(String sitecode) {
            this.sitecode = sitecode;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public void setT(String t) {
            this.t = t;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Each of the five values is followed by a quote, the text closes with a brace, and null
         * values print as null.
         */
        @Override
        public String toString() {
            return StringDecoder.decode("")      + sitecode + '\'' +
                    StringDecoder.decode("")      + passport + '\'' +
                    StringDecoder.decode("")      + t + '\'' +
                    StringDecoder.decode("")      + ck + '\'' +
                    StringDecoder.decode("")      + username + '\'' +
                    '}';
        }
    }

    /**
     * Unlike ToCacheInfoBean, it does not override toString, so the parent's toString shows it
     * with Object's default class name and hash code.
     */
    public static class ToGameInfoBean {

        private String sitecode;
        private String passport;
        private String t;
        private String ck;
        private String model;
        private String version;

        public String getSitecode() {
            return sitecode;
        }

        public String getPassport() {
            return passport;
        }

        public String getT() {
            return t;
        }

        public String getCk() {
            return ck;
        }

        /**
         * model and version are not read by the login success path in LoginWebViewActivity.
         */
        public String getModel() {
            return model;
        }

        public String getVersion() {
            return version;
        }

        public void setSitecode(String sitecode) {
            this.sitecode = sitecode;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public void setT(String t) {
            this.t = t;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
