// Stand-in for the Facebook SDK's AccessToken (com.facebook): the signed-in Facebook user (app-scoped
// user id) and the token the stand-in login issued. The current token is kept until LoginManager.logOut.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
