package com.melsanor.http.api.body;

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
 * Homework next un comment id get: ApiConstant.HOMEWORK_GET_NEXT_UN_COMMENT_ID (GET) with homeworkId, searchTags; the answer fills nextHomeworkId.
 */
public class ApiHomeworkNextUnCommentIdGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String homeworkId;
    public String searchTags;
    public String nextHomeworkId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.HOMEWORK_GET_NEXT_UN_COMMENT_ID, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (homeworkId != null) {
            body.put("homeworkId", String.valueOf(homeworkId));
        }
        if (searchTags != null) {
            body.put("searchTags", String.valueOf(searchTags));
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
        nextHomeworkId = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
