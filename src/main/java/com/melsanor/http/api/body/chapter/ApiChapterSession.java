package com.melsanor.http.api.body.chapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chapter session: v1/chapter/session (POST) with group_id, chapter_id.
 */
public class ApiChapterSession implements ApiBody {

    private static final Gson GSON = new Gson();

    public String group_id;
    public String chapter_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/chapter/session", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (group_id != null) {
            body.put("group_id", String.valueOf(group_id));
        }
        if (chapter_id != null) {
            body.put("chapter_id", String.valueOf(chapter_id));
        }
        return body;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String result) {
        if (result == null || result.isEmpty()) {
            return;
        }

    }
}
