package com.melsanor.http.api.body.chapter;

import com.melsanor.http.api.ApiConstant;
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
 * Chapter bind session: ApiConstant.ELEMENT_BIND_CHAPTER (POST) with session_id, chapter_id; the answer fills session_index.
 */
public class ApiChapterBindSession implements ApiBody {

    private static final Gson GSON = new Gson();

    public String session_id;
    public String chapter_id;
    public String session_index;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.ELEMENT_BIND_CHAPTER, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (session_id != null) {
            body.put("session_id", String.valueOf(session_id));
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
        JsonElement root = JsonParser.parseString(result);
        session_index = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
