package com.facebook;

/**
 * Stand-in for the Facebook sign-in service (not available here): an error of a login.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
