/*
 * Wraps a resource id, its type and an optional ResourceResultData payload, parsing them from JSON
 * and writing them back. The payload is parsed from the "resource_data" object and emitted again
 * only when present.
 */
package com.melsanor.bean;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

/**
 * 功能:
 * "student_data": {
 * "resource_id": "",
 * "resource_type": 4,
 * "resource_data": {}
 * }
 */
public class ResourceResult implements JsonResponseCallback, Serializable {
    public String resource_id;
    public int resource_type;
    /**
     * Named resourceResultData in Java but mapped to the "resource_data" JSON key in both
     * directions.
     */
    public ResourceResultData resourceResultData;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            resource_id = jsonObject.optString("resource_id");
            // Falls back to the current resource_type, which is 0 on a new instance, when the key
            // is absent.
            resource_type = jsonObject.optInt("resource_type", resource_type);
            resourceResultData = JsonUtil2.parseObject(jsonObject.optJSONObject("resource_data"), ResourceResultData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resource_id", resource_id);
            jsonObject.put("resource_type", resource_type);
            // A null payload leaves out resource_data rather than writing null.
            if (resourceResultData != null) {
                jsonObject.put("resource_data", resourceResultData.resultJSONObj());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public String resultJson() {
        return resultJSONObj().toString();
    }

}
