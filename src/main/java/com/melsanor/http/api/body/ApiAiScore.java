/*
 * Reports an AI evaluation for one homework to "v1/homework/ai-score" as a string map built from
 * the public fields. The optional parts (labels, score, dimension info) are added only when
 * non-null, and each is turned into a JSON string. The response is not read, because setResult is
 * empty.
 */
package com.melsanor.http.api.body;

import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import selvavex.SelvaVexDimension;

/**
 * 通知后台Ai评估结果
 */
public class ApiAiScore implements ApiBody {

    public String homeworkId; // 作业id
    public String retry_count;// 当前尝试次数

    public List<String> ai_label; // 标签

    /**
     * Matters only when audioToText is empty, where it decides whether an empty "audio_to_text"
     * entry is sent.
     */
    public boolean aiCheck;
    public String audioToText; // 语音转文字
    public SelvaVexDimension selvaVexDimension;
    public HomeworkAiScore score; // 评分结构

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/homework/ai-score", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        // Both ids go in unconditionally, so an unset field becomes a null map value.
        body.put("homework_id", homeworkId);
        body.put("retry_count", retry_count);

        // Labels ["a","b"] are sent as the string ["a","b"]; an empty list still sends "[]", while
        // a null list leaves the key out.
        if (ai_label != null) {
            // 传 json 数组
            JSONArray array = new JSONArray();
            for (String label : ai_label) {
                array.put(label);
            }
            body.put("ai_label", array.toString());
        }

        if (score != null) {
            // 直接传 json 体
            String scoreJson = score.resultJson();
            body.put("score", scoreJson);
        }

        if (selvaVexDimension != null) {
            String resourceJson = JsonUtil.object2Json(selvaVexDimension);
            body.put("resource_dimension_source_info", resourceJson);
        }

        // There are three outcomes: non-empty text is sent; empty text with aiCheck false sends
        // ""; empty text with aiCheck true omits the key. TextUtils.isEmpty treats null and ""
        // alike.
        if (!TextUtils.isEmpty(audioToText)) {
            body.put("audio_to_text", audioToText);
        } else if (!aiCheck) {
            body.put("audio_to_text", "");
        }

        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String json) {

    }
}
