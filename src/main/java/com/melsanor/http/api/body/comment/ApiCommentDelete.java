package com.melsanor.http.api.body.comment;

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
 * Comment delete: v1/comment/delete (POST) with query_opt_id, comment_ids.
 */
public class ApiCommentDelete implements ApiBody {

    private static final Gson GSON = new Gson();

    public String query_opt_id;
    public String comment_ids;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/comment/delete", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (query_opt_id != null) {
            body.put("query_opt_id", String.valueOf(query_opt_id));
        }
        if (comment_ids != null) {
            body.put("comment_ids", String.valueOf(comment_ids));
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
