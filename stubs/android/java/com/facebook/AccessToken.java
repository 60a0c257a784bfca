// Stand-in for the Facebook SDK (com.facebook.AccessToken, facebook-core): the token of the local
// Facebook user that the stand-in LoginManager logs in (see login.LoginManager); the current token is
// kept for the process and cleared by LoginManager.logOut.
package com.facebook;

public final class AccessToken {
    static AccessToken current;

    public final String token;
    public final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
