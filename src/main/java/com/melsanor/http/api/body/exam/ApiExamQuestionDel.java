package com.melsanor.http.api.body.exam;

import com.melsanor.http.api.ApiConstant;
import com.library.util.HostUtil;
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
 * Exam question del: ApiConstant.ELEMENT_EXAM_QUESTION_DEL (POST) with groupId, sessionId, questionId, force.
 */
public class ApiExamQuestionDel implements ApiBody {

    private static final Gson GSON = new Gson();

    public String groupId;
    public String sessionId;
    public String questionId;
    public boolean force;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(HostUtil.HOST, ApiConstant.ELEMENT_EXAM_QUESTION_DEL, 2, this);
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
        if (questionId != null) {
            body.put("questionId", String.valueOf(questionId));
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

    }
}
