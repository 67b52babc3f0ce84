/*
 * Mutable login result: success flag, token, user id, timestamp, switch flag and extension string.
 */
package com.ralrirex.game.sdk.verify;

/**
 * 登录结果
 */
public class TfzToken {
    private boolean suc;
    private String token;
    private String userID;
    private String timestamp;
    /**
     * isSwitch and extension have setters only; toString is the only place they are read.
     */
    private boolean isSwitch;
    private String extension;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // String fields are quoted, so a null token prints as token='null'.
        return "TfzToken{suc=" + suc + ", token='" + token + "', userID='" + userID
                + "', timestamp='" + timestamp + "', switch=" + isSwitch + ", extension='" + extension + "'}";
    }
}
