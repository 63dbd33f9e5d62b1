/*
 * Reads the "publish" object of a live-stream record into a PublishBean. It is only parsed,
 * because both output methods return null.
 */
package com.melsanor.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class ResourceStreamBean implements JsonResponseCallback, Serializable {

    public PublishBean publish;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "publish" key passes null to JsonUtil2.parseObject.
            publish = JsonUtil2.parseObject(jsonObject.optJSONObject("publish"), PublishBean.class);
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
