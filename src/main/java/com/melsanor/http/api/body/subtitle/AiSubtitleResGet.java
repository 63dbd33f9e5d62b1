/*
 * Fetches AI subtitle generation state and results for several sessions in one request. getBody
 * turns session_ids into a single comma-separated field. setResult reads a response object keyed
 * by session id and converts each object value into a SubtitleRes, which it appends to
 * subtitleRes. Callers read subtitleRes after setResult has run.
 */
package com.melsanor.http.api.body.subtitle;

import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量获取 AI字幕生成情况以及结果
 */
public class AiSubtitleResGet implements ApiBody {

    private static final String TAG = "AiSubtitleResGet";

    /**
     * 多个session_id 逗号隔开
     */
    public List<String> session_ids;
    /**
     * This list starts empty and is never cleared here, so a second setResult on the same instance
     * appends to the earlier results.
     */
    public ArrayList<SubtitleRes> subtitleRes = new ArrayList<>();


    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<AiSubtitleResGet>("v1/session/ai-subtitle", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> hashMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Null or empty ids are skipped and commas go only between kept ids, so [a, "", b] gives
        // "a,b"; a null list sends an empty string.
        if (session_ids != null) {
            for (String id : session_ids) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
        }
        hashMap.put("session_ids", sb.toString());
        return hashMap;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Each top-level key is taken as a session id, but only its value is parsed; the key
            // itself is not stored.
            Iterator<String> iterable = jsonObject.keys();
            while (iterable.hasNext()) {
                String id = iterable.next();
                JSONObject itemJson = jsonObject.optJSONObject(id);
                UMULog.e(TAG, itemJson == null ? "null" : itemJson.toString());
                // A value that is not an object gives a null itemJson, and that entry is skipped
                // while the later entries are still read.
                if (itemJson == null) {
                    continue;
                }
                SubtitleRes item = JsonUtil.Json2Object(itemJson.toString(), SubtitleRes.class);
                if (subtitleRes != null) {
                    subtitleRes.add(item);
                }
            }
        } catch (Exception e) {
            // A failure ends the loop, but items already appended stay in subtitleRes.
            UMULog.e(TAG, "Exception : " + e.toString());
            e.printStackTrace();
        }
    }

}
