/*
 * Builds the form body for a request that creates an AI subtitle task for one session and
 * resource, then reads back whether the server accepted it. Callers fill the public fields,
 * getBody builds the body, setResult stores the returned status, and only after that does
 * addTaskSuccess give a meaningful answer.
 */
package com.melsanor.http.api.body.subtitle;

import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import util.ListUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AiSubtitleAddTask implements ApiBody {
    private static final String RESULT_OK = "1";
    /**
     * 互动课堂session_id
     */
    public String session_id;
    public String resource_id;
    /**
     * default 0
     */
    public String mediaClip = "0";
    /**
     * 原语言
     */
    public String lang;
    /**
     * 目标语言
     */
    public List<String> transLanguages;
    /**
     * 1:成功
     */
    public String status;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<AiSubtitleAddTask>("v1/session/ai-subtitle-task", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("session_id", session_id);
        hashMap.put("resource_id", resource_id);
        hashMap.put("media_clip", mediaClip);
        // A lang that ListUtil.isNotEmpty rejects is still sent, as an empty string.
        hashMap.put("lang", ListUtil.isNotEmpty(lang) ? lang : "");
        // Target languages are joined with commas, so a list of en and fr becomes "en,fr"; an
        // empty or null list sends "".
        hashMap.put("trans_lang", ListUtil.isNotEmpty(transLanguages) ? String.join(",", transLanguages):"");
        UMULog.d("AiSubtitleAddTask", "getBody : " + hashMap);
        return hashMap;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            // optString gives an empty string when status is absent; if parsing throws, status
            // keeps its earlier value.
            status = jObject.optString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean addTaskSuccess() {
        // Only the exact string "1" counts as success, so a null or any other status returns
        // false.
        return RESULT_OK.equals(status);
    }
}
