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
 * Comment like: v1/comment/like (POST) with action, obj_type, obj_id, query_opt_id.
 */
public class ApiCommentLike implements ApiBody {

    private static final Gson GSON = new Gson();

    public String action;
    public String obj_type;
    public String obj_id;
    public String query_opt_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/comment/like", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (action != null) {
            body.put("action", String.valueOf(action));
        }
        if (obj_type != null) {
            body.put("obj_type", String.valueOf(obj_type));
        }
        if (obj_id != null) {
            body.put("obj_id", String.valueOf(obj_id));
        }
        if (query_opt_id != null) {
            body.put("query_opt_id", String.valueOf(query_opt_id));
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
