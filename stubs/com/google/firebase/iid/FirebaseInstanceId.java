package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase instance ids (the push service is not available here). It makes one
 * token and keeps it; the SDK saves it in its preferences, so it stays for the install.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
