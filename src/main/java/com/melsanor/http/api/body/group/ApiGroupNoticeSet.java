package com.melsanor.http.api.body.group;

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
 * Group notice set: v1/group/notice-set (POST) with openNotice, objId, objType; the answer fills favoriteObjType.
 */
public class ApiGroupNoticeSet implements ApiBody {

    private static final Gson GSON = new Gson();

    public boolean openNotice;
    public String objId;
    public String objType;
    public int favoriteObjType;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/group/notice-set", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        body.put("openNotice", String.valueOf(openNotice));
        if (objId != null) {
            body.put("objId", String.valueOf(objId));
        }
        if (objType != null) {
            body.put("objType", String.valueOf(objType));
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
        favoriteObjType = GSON.fromJson(root, int.class);
    }
}
