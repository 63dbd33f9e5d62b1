/*
 * Builds the parameters for the same comment list endpoint, addressed by subject_type and
 * subject_id instead of question and group ids, and parses the response into comments and
 * commentTotal. A caller sets the fields, getBody turns them into form values, and setResult fills
 * the two result fields from "page_info" and "list".
 */
package com.melsanor.http.api.body.comment;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.model.LevelComment;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiCommentListNew implements ApiBody {

    public String parent_type;

    /**
     * 排序 （1 最新） （0有效的最后被回复按时间晚的排序）
     */
    public String sort_type;

    /**
     * 父级 一级 父级为 分组 3 3（文本详情） 32（pdf） 5（视频）
     */
    public String parent_id;
    /**
     * 默认0查所有评论 ，查所有回复传评论id
     */
    public String show_parent_id = "0";

    /**
     * 资源 综合作答 votava 传 1 一级 二级 相同
     */
    public String subject_type;

    /**
     * 资源id 综合作答 传 questionId
     */
    public String subject_id;

    /**
     * Both default to 0, so a caller must set page and size before the request is built or 0 is
     * sent.
     */
    public int page;
    public int size;

    public String key_word;

    public String depth;

    /**
     * 状态 1正常 0已删
     */
    public String status = "1";

    public List<LevelComment> comments;
    public int commentTotal;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v2/comment/list", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        // Every key except key_word is put even when its value is null. key_word is sent only when
        // non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("show_parent_id", show_parent_id);
        params.put("parent_id", parent_id);
        params.put("parent_type", parent_type);
        params.put("sort_type", sort_type);
        params.put("subject_id", subject_id);
        params.put("subject_type", subject_type);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));

        // depth is computed from show_parent_id: "0" asks for depth "2" (all comments), any
        // comment id asks for depth "1".
        int show = NumberUtil.parseInt(show_parent_id);
        params.put("depth", show == 0 ? "2" : "1");

        params.put("t", String.valueOf(System.currentTimeMillis()));
        if(!TextUtils.isEmpty(key_word)){
            params.put("key_word", key_word);
        }
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {
        // commentTotal keeps its earlier value when the response has no page_info object.
        try {
            JSONObject ob = new JSONObject(response);
            JSONObject pageInfo = ob.optJSONObject("page_info");
            if (pageInfo != null) {
                commentTotal = pageInfo.optInt("list_total_num");
            }
            JSONArray arr = ob.optJSONArray("list");
            comments = JsonUtil2.parseList(arr, LevelComment.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
