package com.melsanor.http.api.body.comment;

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
 * Comment save: v1/comment/save (POST) with comment, parent_id, subject_id, subject_type, question_id, is_anonymous, show_parent_id, comment_parent_id; the answer fills newCommentId.
 */
public class ApiCommentSave implements ApiBody {

    private static final Gson GSON = new Gson();

    public String comment;
    public String parent_id;
    public String subject_id;
    public String subject_type;
    public String question_id;
    public String is_anonymous;
    public String show_parent_id;
    public String comment_parent_id;
    public String newCommentId;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj<>("v1/comment/save", 2, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> body = new HashMap<>();
        if (comment != null) {
            body.put("comment", String.valueOf(comment));
        }
        if (parent_id != null) {
            body.put("parent_id", String.valueOf(parent_id));
        }
        if (subject_id != null) {
            body.put("subject_id", String.valueOf(subject_id));
        }
        if (subject_type != null) {
            body.put("subject_type", String.valueOf(subject_type));
        }
        if (question_id != null) {
            body.put("question_id", String.valueOf(question_id));
        }
        if (is_anonymous != null) {
            body.put("is_anonymous", String.valueOf(is_anonymous));
        }
        if (show_parent_id != null) {
            body.put("show_parent_id", String.valueOf(show_parent_id));
        }
        if (comment_parent_id != null) {
            body.put("comment_parent_id", String.valueOf(comment_parent_id));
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
        newCommentId = root == null ? null : (root.isJsonPrimitive() ? root.getAsString() : root.toString());
    }
}
