package com.melsanor.http.api.body.clazz;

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
 * Clazz join apply4 student: ApiConstant.CLAZZ_JOIN_AUDIT_FOR_STUDENT (POST) with class_id, pass.
 */
public class ApiClazzJoinApply4Student implements ApiBody {

    private static final Gson GSON = new Gson();

    public String class_id;
    public boolean pass;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.CLAZZ_JOIN_AUDIT_FOR_STUDENT, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (class_id != null) {
            body.put("class_id", String.valueOf(class_id));
        }
        body.put("pass", String.valueOf(pass));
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
