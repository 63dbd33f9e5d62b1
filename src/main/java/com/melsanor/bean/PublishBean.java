/*
 * Carries the stream name, push URL and presenter ids from a publish reply. responseJson parses
 * them, and the class is Serializable.
 */
package com.melsanor.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

public class PublishBean implements JsonResponseCallback, Serializable {

    public String push_stream;

    public String push_url;

    public List<Integer> presenter_id_list;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            push_stream = jsonObject.optString("push_stream");
            push_url = jsonObject.optString("push_url");
            // presenter_id_list is converted from a JSON array into integers by JsonUtil2; the two
            // strings use optString defaults when their keys are absent.
            presenter_id_list = JsonUtil2.toIntList(jsonObject.optJSONArray("presenter_id_list"));
        } catch (Exception e) {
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
