/*
 * Reads an enroll status code from JSON and decides whether the enroll entry is shown.
 */
package com.melsanor.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class EnrollState implements JsonResponseCallback {

    public Integer status;

    /**
     * Returns false until a parse succeeds. After that, a missing status reads as 0 and shows, and
     * only 12 hides it.
     */
    public boolean isShowEnroll() {
        return status != null && status != 12;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject response = new JSONObject(json);
            status = response.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }
}
