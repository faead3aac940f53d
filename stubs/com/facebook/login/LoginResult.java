package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook sign-in service (not available here): a successful login.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
