/*
 * Sends a group's chapter data, including chapter_id only when one is set, and stores the
 * chapter_id and is_assigned_task from the reply back on this instance.
 */
package com.melsanor.http.api.body.chapter;

import android.text.TextUtils;

import com.melsanor.bean.ChapterEdit;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiChapterSave implements ApiBody {

    public String group_id;
    public String chapter_id;
    public ChapterEdit chapter_data;
    public int is_assigned_task;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/chapter/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("group_id", group_id);
        if (!TextUtils.isEmpty(chapter_id)) {
            body.put("chapter_id", chapter_id);
        }
        // chapter_data must be set before getBody runs; the text from its resultJson() is sent as
        // a single form field.
        body.put("chapter_data", chapter_data.resultJson());
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        // An empty reply returns early so chapter_id keeps the value that was sent; otherwise
        // optString replaces it, with an empty string if the key is missing.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result);
            chapter_id = data.optString("chapter_id");
            is_assigned_task = data.optInt("is_assigned_task");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
