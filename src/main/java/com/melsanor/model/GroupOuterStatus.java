/*
 * Describes a third-party course: whether it is one, whether it has expired, its time window and
 * how many enterprises bought it. responseJson fills the fields from JSON. GroupInfo reads
 * is_outer_obj and is_outer_expired through isOuter and isOuterExpire, which test for "1".
 */
package com.melsanor.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * 第三方课程信息
 */
public class GroupOuterStatus implements Serializable, JsonResponseCallback {
    /**
     * 是否第三方课程
     */
    public String is_outer_obj;
    public String is_outer_expired;
    /**
     * 课程开始时间
     */
    public String begin_time;
    /**
     * 课程结束时间
     */
    public String end_time;
    /**
     * 已购买企业数
     */
    public String purchased_enterprise_count;

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        // No JSON output is produced; both result methods return null.
        return null;
    }

    @Override
    public void responseJson(String response) {
        try {
            // Missing keys become empty strings. A malformed response is caught and printed,
            // leaving every field unchanged.
            JSONObject notificationJson = new JSONObject(response);
            is_outer_obj = notificationJson.optString("is_outer_obj");
            is_outer_expired = notificationJson.optString("is_outer_expired");
            begin_time = notificationJson.optString("begin_time");
            end_time = notificationJson.optString("end_time");
            purchased_enterprise_count = notificationJson.optString("purchased_enterprise_count");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
