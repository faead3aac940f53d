package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Stand-in for Google sign-in (not available here). Its sign-in intent carries the local
 * stand-in account, as the result of a real sign-in screen would; the Android host hands that
 * intent back as the activity result.
 */
public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.STAND_IN_SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_NAME = "display_name";
    static final String EXTRA_ID_TOKEN = "id_token";
    static final String STAND_IN_ID = "2000001";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ID, STAND_IN_ID);
        if (options.requestEmail) {
            intent.putExtra(EXTRA_EMAIL, "gg" + STAND_IN_ID + "@example.com");
        }
        intent.putExtra(EXTRA_NAME, "Google User " + STAND_IN_ID);
        if (options.serverClientId != null) {
            intent.putExtra(EXTRA_ID_TOKEN, "id-token-" + STAND_IN_ID + "-for-" + options.serverClientId);
        }
        return intent;
    }
}
