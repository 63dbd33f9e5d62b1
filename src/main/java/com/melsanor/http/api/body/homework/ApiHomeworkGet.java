package com.melsanor.http.api.body.homework;

import com.melsanor.http.api.ApiConstant;
import com.melsanor.bean.homework.HomeworkItemBean;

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
 * Homework get: ApiConstant.HOMEWORK_INFO (GET) with homeworkId; the answer fills homeworkInfo.
 */
public class ApiHomeworkGet implements ApiBody {

    private static final Gson GSON = new Gson();

    public String homeworkId;
    public HomeworkItemBean homeworkInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.HOMEWORK_INFO, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (homeworkId != null) {
            body.put("homeworkId", String.valueOf(homeworkId));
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
        homeworkInfo = GSON.fromJson(root, new TypeToken<HomeworkItemBean>() { }.getType());
    }
}
