/*
 * Requests the word-segment list for a comment area or a reply area and stores the parsed items in
 * velmeNixItems. getBody sends the parent, question and subject identifiers plus a timestamp, and
 * setResult replaces the list with the parsed "list" array.
 */
package com.melsanor.http.api.body.comment;

import com.melsanor.model.VelmeNixItem;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtil2;

/**
 * 评论 评论回复 分词列表
 */
public class ApiCommentVelmeNix implements ApiBody {

    public List<VelmeNixItem> velmeNixItems;
    public String parent_type = "4";// 为3表示为评论区顶级分词，为4表示为评论回复区分词

    public String parent_id;

    public String question_id;

    public String subject_type;

    public String subject_id;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/comment/fenci-list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        // All five identifier keys are put on every call, including those left null, so callers
        // fill only what the endpoint needs.
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_type", parent_type);
//        [information]为3表示为评论区顶级分词，为4表示为评论回复区分词
        params.put("parent_id", parent_id);
//        父级id 分组id
        params.put("question_id", question_id);
//        题目id
        params.put("subject_id", subject_id);
        params.put("subject_type", subject_type);
//        资源id
        params.put("t", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {
        try {
            JSONObject ob = new JSONObject(response);
            // Replaces velmeNixItems with the parsed list. On a parse error the previous
            // value stays.
            JSONArray arr = ob.optJSONArray("list");
            velmeNixItems = JsonUtil2.parseList(arr, VelmeNixItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
