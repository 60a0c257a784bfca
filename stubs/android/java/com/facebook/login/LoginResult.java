// Stand-in for the Facebook SDK (com.facebook.login.LoginResult, facebook-login): what a successful
// LoginManager login hands to its FacebookCallback.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
