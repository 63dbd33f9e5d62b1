package com.melsanor.http.api.body;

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
 * Mine homework: ApiConstant.MINE_HOMEWORK_INFO (POST) with parentId; the answer fills homeworkInfo.
 */
public class ApiMineHomework implements ApiBody {

    private static final Gson GSON = new Gson();

    public String parentId;
    public HomeworkItemBean homeworkInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.MINE_HOMEWORK_INFO, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (parentId != null) {
            body.put("parentId", String.valueOf(parentId));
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
