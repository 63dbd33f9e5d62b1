package com.melsanor.http.api.body;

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
 * Subtitles save: v1/subtitles/save (POST) with parent_id, subtitles.
 */
public class ApiSubtitlesSave implements ApiBody {

    private static final Gson GSON = new Gson();

    public String parent_id;
    public String subtitles;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/subtitles/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (parent_id != null) {
            body.put("parent_id", String.valueOf(parent_id));
        }
        if (subtitles != null) {
            body.put("subtitles", String.valueOf(subtitles));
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
