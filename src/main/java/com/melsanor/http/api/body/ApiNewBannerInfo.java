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
 * New banner info: ApiConstant.BANNER_INFO_NEW (GET) with parent_id, parent_type, subject_id, subject_type; the answer fills total_normal_count.
 */
public class ApiNewBannerInfo implements ApiBody {

    private static final Gson GSON = new Gson();

    public String parent_id;
    public String parent_type;
    public String subject_id;
    public String subject_type;
    public String total_normal_count;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.BANNER_INFO_NEW, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (parent_id != null) {
            body.put("parent_id", String.valueOf(parent_id));
        }
        if (parent_type != null) {
            body.put("parent_type", String.valueOf(parent_type));
        }
        if (subject_id != null) {
            body.put("subject_id", String.valueOf(subject_id));
        }
        if (subject_type != null) {
            body.put("subject_type", String.valueOf(subject_type));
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
        if (root != null && root.isJsonObject()) {
            root = root.getAsJsonObject().get("total_normal_count");
        }
        total_normal_count = root == null || root.isJsonNull() ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
