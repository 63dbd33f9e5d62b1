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
 * Comment: ApiConstant.COMMENT_SAVE (POST) with parent_type, parent_id, comment_type, comment, comment_parent_id, show_parent_id.
 */
public class ApiComment implements ApiBody {

    private static final Gson GSON = new Gson();

    public String parent_type;
    public String parent_id;
    public String comment_type;
    public String comment;
    public String comment_parent_id;
    public String show_parent_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.COMMENT_SAVE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (parent_type != null) {
            body.put("parent_type", String.valueOf(parent_type));
        }
        if (parent_id != null) {
            body.put("parent_id", String.valueOf(parent_id));
        }
        if (comment_type != null) {
            body.put("comment_type", String.valueOf(comment_type));
        }
        if (comment != null) {
            body.put("comment", String.valueOf(comment));
        }
        if (comment_parent_id != null) {
            body.put("comment_parent_id", String.valueOf(comment_parent_id));
        }
        if (show_parent_id != null) {
            body.put("show_parent_id", String.valueOf(show_parent_id));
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
