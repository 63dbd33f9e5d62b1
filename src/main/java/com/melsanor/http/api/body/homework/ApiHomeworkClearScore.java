package com.melsanor.http.api.body.homework;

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
 * Homework clear score: ApiConstant.homework_clear_score (POST) with element_id.
 */
public class ApiHomeworkClearScore implements ApiBody {

    private static final Gson GSON = new Gson();

    public String element_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.homework_clear_score, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (element_id != null) {
            body.put("element_id", String.valueOf(element_id));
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
