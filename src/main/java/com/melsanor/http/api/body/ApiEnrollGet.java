package com.melsanor.http.api.body;

import com.melsanor.http.api.ApiConstant;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melsanor.model.Enroll;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enroll get: ApiConstant.ENROLL (GET) with enrollId; the answer is read into enroll, as its callers take it.
 */
public class ApiEnrollGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String enrollId;
    public Enroll enroll;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.ENROLL, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (enrollId != null) {
            body.put("enrollId", String.valueOf(enrollId));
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
            enroll = new Enroll();
            enroll.responseJson(root.toString());
        }
    }
}
