package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook sign-in service (not available here): the answer of a request.
 */
public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
