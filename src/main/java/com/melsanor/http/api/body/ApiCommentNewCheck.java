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
 * Comment new check: ApiConstant.COMMENT_NEW_CHECK (GET) with subjectId, subjectType, questionId; the answer fills commentVersion.
 */
public class ApiCommentNewCheck implements ApiBody {

    private static final Gson GSON = new Gson();

    public String subjectId;
    public String subjectType;
    public String questionId;
    public String commentVersion;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>(ApiConstant.COMMENT_NEW_CHECK, 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (subjectId != null) {
            body.put("subjectId", String.valueOf(subjectId));
        }
        if (subjectType != null) {
            body.put("subjectType", String.valueOf(subjectType));
        }
        if (questionId != null) {
            body.put("questionId", String.valueOf(questionId));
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
        commentVersion = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
