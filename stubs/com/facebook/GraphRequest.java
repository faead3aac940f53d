package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook sign-in service (not available here). The "me" request answers,
 * on the main thread, the requested fields of the local stand-in account the token belongs to.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    /**
     * Answers locally instead of querying the Graph API: fields other than these four are left
     * out, and the names and email are made from the id, so user 1000001 gets last_name "User
     * 1000001".
     */
    private JSONObject me() {
        JSONObject account = new JSONObject();
        String fields = parameters.getString("fields", "id");
        String userId = accessToken.getUserId();
        try {
            for (String field : fields.split(",")) {
                switch (field.trim()) {
                    case "id":
                        account.put("id", userId);
                        break;
                    case "first_name":
                        account.put("first_name", "Facebook");
                        break;
                    case "last_name":
                        account.put("last_name", "User " + userId);
                        break;
                    case "email":
                        account.put("email", "fb" + userId + "@example.com");
                        break;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return account;
    }
}
