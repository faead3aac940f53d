package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook sign-in service (not available here). A login signs in a local
 * stand-in account at once and hands the fragment the activity result a real login would
 * return; the fragment passes it to its CallbackManager.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xFACE;
    public static final String EXTRA_USER_ID = "stand_in_facebook_user_id";
    public static final String EXTRA_TOKEN = "stand_in_facebook_token";
    public static final String STAND_IN_USER_ID = "1000001";

    private static LoginManager loginManager;

    public static LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final Intent result = new Intent();
        result.putExtra(EXTRA_USER_ID, STAND_IN_USER_ID);
        result.putExtra(EXTRA_TOKEN, "fb-token-" + STAND_IN_USER_ID + "-" + System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, result);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
