package com.melsanor.http.api.body.homework;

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
 * Homework delete: v1/homework/delete (POST) with homework_id; the answer fills isDelState.
 */
public class ApiHomeworkDelete implements ApiBody {

    private static final Gson GSON = new Gson();

    public String homework_id;
    public boolean isDelState;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/homework/delete", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (homework_id != null) {
            body.put("homework_id", String.valueOf(homework_id));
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
        isDelState = GSON.fromJson(root, boolean.class);
    }
}
