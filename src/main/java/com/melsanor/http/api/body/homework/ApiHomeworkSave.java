/*
 * Saves or submits a homework answer and records the homework id and submit code the server
 * returns. getBody serialises homeworkData and the submission flags into form values, and
 * setResult overwrites homeworkId and submit_code from the response. A caller that saves again on
 * the same instance therefore sends the id the server assigned last time.
 */
package com.melsanor.http.api.body.homework;

import android.text.TextUtils;

import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONObject;

import util.AiSubtitleCheck;

public class ApiHomeworkSave implements ApiBody {

    private static final String TAG = "ApiHomeworkSave";

    public String parentId;
    public String homeworkId;
    public String submit_code;
    public int submitStatus;
    public HomeworkData homeworkData;
    public String request_id;
    public String videoSource;
    /**
     * The default -1 and the value 1 are both left out of the request, and only counts above 1 are
     * sent as speaker_num.
     */
    public int speakerNum = -1;

    public boolean isSubmitToPractice;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/homework/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        params.put("homework_id", homeworkId);
        // homework_data is always present: an empty string when homeworkData is null, otherwise
        // its resultJson output.
        String data = "";
        if (homeworkData != null) {
            data = homeworkData.resultJson();
        }
        params.put("homework_data", data);
        params.put("submit_status", String.valueOf(submitStatus));
        if (!TextUtils.isEmpty(videoSource)) {
            params.put("video_source", videoSource);
        }
        if (speakerNum > 1) {
            params.put("speaker_num", String.valueOf(speakerNum));
        }
        // The boolean is turned into a numeric flag by AiSubtitleCheck.toFlag before being sent.
        params.put("submit_to_practice", String.valueOf(AiSubtitleCheck.toFlag(isSubmitToPractice)));
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {
        try {
            JSONObject respJson = new JSONObject(response);
            // optString gives an empty string for a missing key, so a response without homework_id
            // clears the id that was sent.
            homeworkId = respJson.optString("homework_id");
            submit_code = respJson.optString("submit_code");
            UMULog.e(TAG, "setResult : " + homeworkId + " *** " + submit_code);
        } catch (Exception e) {
            UMULog.e(TAG, "setResult : " + e.toString());
            e.printStackTrace();
        }
    }
}
