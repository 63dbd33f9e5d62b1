package com.melsanor.http.api.body.exam;

import com.melsanor.http.api.ApiConstant;
import com.library.util.HostUtil;
import com.melsanor.model.SessionData;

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
 * Exam save: ApiConstant.ELEMENT_EXAM_SAVE (POST) with groupId, sessionId, sessionData, force; the answer fills result.
 */
public class ApiExamSave implements ApiBody {

    private static final Gson GSON = new Gson();

    public String groupId;
    public String sessionId;
    public SessionData sessionData;
    public boolean force;
    public String result;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST, ApiConstant.ELEMENT_EXAM_SAVE, 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (groupId != null) {
            body.put("groupId", String.valueOf(groupId));
        }
        if (sessionId != null) {
            body.put("sessionId", String.valueOf(sessionId));
        }
        if (sessionData != null) {
            body.put("sessionData", GSON.toJson(sessionData));
        }
        body.put("force", String.valueOf(force));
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
        this.result = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
