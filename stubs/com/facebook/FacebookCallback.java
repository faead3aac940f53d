package com.facebook;

/**
 * Stand-in for the Facebook sign-in service (not available here): the result of a login.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
