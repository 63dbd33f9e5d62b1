/*
 * Reads a maximum reminder count and a count already used from a JSON string into int fields, each
 * through optString and NumberUtil.parseInt. A caught failure is only printed, so fields set
 * before it keep their new values and the rest keep their old ones.
 */
package com.melsanor.bean;

import com.library.util.NumberUtil;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class AllRemind implements JsonResponseCallback {
    /** 最大提醒次数 */
    public int maxCount;
    /** 已提醒次数 */
    public int hasCount;

    @Override
    public void responseJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            this.maxCount = NumberUtil.parseInt(data.optString("maxCount"));
            this.hasCount = NumberUtil.parseInt(data.optString("hasCount"));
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
