/*
 * Parses a group's counts and total content length from a JSON string, and converts that length in
 * seconds into whole minutes, rounded up. Fields are read by hand with org.json, while the
 * SerializedName annotations give Gson the JSON key names for the renamed fields.
 */
package com.melsanor.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.NumberUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class GroupCount implements Serializable, JsonResponseCallback {
    public String participate_num;
    @SerializedName("session_num")
    public int sessionNum;//session 数量
    public String session_count;
    public String content_length;
    public String weike_durtion_secound; //微课时间
    public String weike_count;
    public String vote_count;
    @SerializedName("chapter_count")
    public Integer chapterCount;
    @SerializedName("knowledge_point_num")
    public Integer knowledgePointNum;

    public GroupCount() {
    }

    @Override
    public void responseJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            participate_num = jsonObject.optString("participate_num");
            sessionNum = jsonObject.optInt("session_num");
            // When "session_count" is absent, the string falls back to the "session_num" value
            // that sessionNum also reads.
            if (jsonObject.has("session_count")) {
                session_count = jsonObject.optString("session_count");
            } else {
                session_count = jsonObject.optString("session_num");
            }
            content_length = jsonObject.optString("content_length");
            weike_durtion_secound = jsonObject.optString("weike_durtion_secound");
            weike_count = jsonObject.optString("weike_count");
            vote_count = jsonObject.optString("vote_count");

            // optInt gives 0 for a missing key, so after parsing these Integers are 0 rather than
            // null.
            chapterCount = jsonObject.optInt("chapter_count");
            knowledgePointNum = jsonObject.optInt("knowledge_point_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getContentMinute() {
        int second = NumberUtil.parseInt(content_length);
        // Rounds up to whole minutes: 125 seconds gives 2 + 1 = 3, and 120 seconds gives exactly
        // 2.
        return second / 60 + (second % 60 == 0 ? 0 : 1);
    }

    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        return null;
    }

}
