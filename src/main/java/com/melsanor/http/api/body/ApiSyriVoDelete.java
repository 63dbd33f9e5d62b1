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
 * Syri vo delete: ApiConstant.TEACHER_FOLLOW_DELETE (POST) with famousId.
 */
public class ApiSyriVoDelete implements ApiBody {

    private static final Gson GSON = new Gson();

    public String famousId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.TEACHER_FOLLOW_DELETE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (famousId != null) {
            body.put("famousId", String.valueOf(famousId));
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
