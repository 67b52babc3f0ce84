/*
 * Holds the logged-in user and role data as static fields, so the whole process reads and writes
 * one shared copy. Each field starts as an empty string and is replaced through its static setter.
 * Event and LoginWebViewActivity read the UID from here for Facebook event bundles.
 */
package com.ay.sdk.model;

import com.ay.sdk.StringDecoder;

public class UserInfoEntity {

    /**
     * Fields are public as well as exposed by getters, so they can be written directly or through
     * the setters; both paths change the same value.
     */
    public static String sC = "";

    public static String sRoleCoin = "";

    public static String sRoleId = "";

    public static String sRoleLevel = "";

    public static String sRoleName = "";

    public static String sServerCode = "";

    public static String sServerName = "";

    public static String sSiteCode = "";

    public static String sGameCode = "";

    public static String sT = "";

    public static String sUid = "";

    /**
     * Declared last but printed first by toString.
     */
    public static String sServerID = "";

    public static String getServerID() {
        return sServerID;
    }

    /**
     * No setter checks its argument, so null can be stored and would then print as null.
     */
    public static void setServerID(String serverID) {
        sServerID = serverID;
    }

    public static String getT() {
        return sT;
    }

    public static void setT(String t) {
        sT = t;
    }

    public static String getUid() {
        return sUid;
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    public static String getGameCode() {
        return sGameCode;
    }

    public static void setGameCode(String gameCode) {
        sGameCode = gameCode;
    }

    public static String getSiteCode() {
        return sSiteCode;
    }

    public static void setSiteCode(String siteCode) {
        sSiteCode = siteCode;
    }

    public static String getC() {
        return sC;
    }

    /**
     * Qualifying with the class name here has the same effect as the unqualified assignments in
     * the earlier setters.
     */
    public static void setC(String c) {
        UserInfoEntity.sC = c;
    }

    public static String getRoleCoin() {
        return sRoleCoin;
    }

    public static void setRoleCoin(String roleCoin) {
        UserInfoEntity.sRoleCoin = roleCoin;
    }

    public static String getRoleId() {
        return sRoleId;
    }

    public static void setRoleId(String roleId) {
        UserInfoEntity.sRoleId = roleId;
    }

    public static String getRoleLevel() {
        return sRoleLevel;
    }

    public static void setRoleLevel(String roleLevel) {
        UserInfoEntity.sRoleLevel = roleLevel;
    }

    public static String getRoleName() {
        return sRoleName;
    }

    public static void setRoleName(String roleName) {
        UserInfoEntity.sRoleName = roleName;
    }

    public static String getServerCode() {
        return sServerCode;
    }

    public static void setServerCode(String serverCode) {
        UserInfoEntity.sServerCode = serverCode;
    }

    public static String getServerName() {
        return sServerName;
    }

    public static void setServerName(String serverName) {
        UserInfoEntity.sServerName = serverName;
    }

    /**
     * An instance method that reads only static fields, so every UserInfoEntity instance prints
     * the same text. Labels come from StringDecoder, and each value is followed by a quote.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("")      + sServerID + '\'' +
                StringDecoder.decode("")      + sServerName + '\'' +
                StringDecoder.decode("")      + sRoleName + '\'' +
                StringDecoder.decode("")      + sRoleId + '\'' +
                StringDecoder.decode("")      + sRoleLevel + '\'' +
                StringDecoder.decode("")      + sRoleCoin + '\'' +
                StringDecoder.decode("")      + sGameCode + '\'' +
                StringDecoder.decode("")      + sSiteCode + '\'' +
                StringDecoder.decode("")      + sC + '\'' +
                StringDecoder.decode("")      + sT + '\'' +
                StringDecoder.decode("")      + sUid + '\'' +
                '}';
    }
}
