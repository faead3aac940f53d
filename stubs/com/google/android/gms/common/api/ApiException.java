package com.google.android.gms.common.api;

/**
 * Stand-in for Google sign-in (not available here): a failed sign-in with its status code.
 */
public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super("Sign-in failed, status " + statusCode);
    }
}
