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
 * Banner info: ApiConstant.BANNER_INFO (GET) with element_id, question_id; the answer fills result_comment_normal_count, result_comment_shield_count, session_participator_count, result_comment_total_normal_count, session_comment_like_count, result_comment_audit_count.
 */
public class ApiBannerInfo implements ApiBody {

    private static final Gson GSON = new Gson();

    public String element_id;
    public String question_id;
    public int result_comment_normal_count;
    public int result_comment_shield_count;
    public int session_participator_count;
    public String result_comment_total_normal_count;
    public String session_comment_like_count;
    public int result_comment_audit_count;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.BANNER_INFO, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (element_id != null) {
            body.put("element_id", String.valueOf(element_id));
        }
        if (question_id != null) {
            body.put("question_id", String.valueOf(question_id));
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
        JsonObject root = JsonParser.parseString(result).getAsJsonObject();
        if (root.has("result_comment_normal_count") && !root.get("result_comment_normal_count").isJsonNull()) {
            result_comment_normal_count = GSON.fromJson(root.get("result_comment_normal_count"), int.class);
        }
        if (root.has("result_comment_shield_count") && !root.get("result_comment_shield_count").isJsonNull()) {
            result_comment_shield_count = GSON.fromJson(root.get("result_comment_shield_count"), int.class);
        }
        if (root.has("session_participator_count") && !root.get("session_participator_count").isJsonNull()) {
            session_participator_count = GSON.fromJson(root.get("session_participator_count"), int.class);
        }
        if (root.has("result_comment_total_normal_count") && !root.get("result_comment_total_normal_count").isJsonNull()) {
            result_comment_total_normal_count = root.get("result_comment_total_normal_count") == null ? null : (root.get("result_comment_total_normal_count").isJsonPrimitive() ? root.get("result_comment_total_normal_count").getAsString() : root.get("result_comment_total_normal_count").toString());
        }
        if (root.has("session_comment_like_count") && !root.get("session_comment_like_count").isJsonNull()) {
            session_comment_like_count = root.get("session_comment_like_count") == null ? null : (root.get("session_comment_like_count").isJsonPrimitive() ? root.get("session_comment_like_count").getAsString() : root.get("session_comment_like_count").toString());
        }
        if (root.has("result_comment_audit_count") && !root.get("result_comment_audit_count").isJsonNull()) {
            result_comment_audit_count = GSON.fromJson(root.get("result_comment_audit_count"), int.class);
        }
    }
}
