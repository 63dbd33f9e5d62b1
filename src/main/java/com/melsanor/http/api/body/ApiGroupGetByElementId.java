package com.melsanor.http.api.body;

import com.melsanor.http.api.ApiConstant;
import com.melsanor.model.GroupInfo;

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
 * Group get by element id: ApiConstant.GROUP_GET_BY_ELEMENT_ID (POST) with elementId; the answer fills groupInfo.
 */
public class ApiGroupGetByElementId implements ApiBody {

    private static final Gson GSON = new Gson();

    public String elementId;
    public GroupInfo groupInfo;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.GROUP_GET_BY_ELEMENT_ID, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (elementId != null) {
            body.put("elementId", String.valueOf(elementId));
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
        groupInfo = GSON.fromJson(root, new TypeToken<GroupInfo>() { }.getType());
    }
}
