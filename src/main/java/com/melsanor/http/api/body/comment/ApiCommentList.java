/*
 * Builds the form parameters for the comment list request and parses the response into a page of
 * comments and a total count. A caller fills the public filter fields, the networking layer reads
 * buildApiObj and getBody, and then passes the response text to setResult, which fills comments
 * and commentTotal. The static helper toAccountsJson produces the JSON text that a caller can put
 * into accounts.
 */
package com.melsanor.http.api.body.comment;

import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.model.LevelComment;
import com.melsanor.model.assign.AssignAccount;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiCommentList implements ApiBody {

    public String sort_type = "1";

    public String group_id;//子group必传
    public String parent_id;//子group必传
    public String question_id;
    public String parent_type = "4";
    public String show_parent_id = "0";
    public String key_word;
    public String status = "1";
    public String accounts;
    public int page = 1;
    public int size = 20;

    public List<LevelComment> comments;
    public int commentTotal;
    
    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v2/comment/list", 1, this);
    }

    /**
     * Five keys (sort_type, show_parent_id, parent_type, group_id, parent_id) are put even when
     * their value is null. question_id, key_word, status and accounts are added only when they are
     * non-empty.
     */
    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sort_type", sort_type);
        params.put("show_parent_id", show_parent_id);
        params.put("parent_type", parent_type);
        params.put("group_id", group_id);
        params.put("parent_id", parent_id);
        if (TextUtils.isEmpty(question_id)) {
        } else {
            params.put("question_id", question_id);
        }
        if (TextUtils.isEmpty(key_word)) {
        } else {
            params.put("key_word", key_word);
        }
        if (TextUtils.isEmpty(status)) {
        } else {
            params.put("status", status);
        }
        if (TextUtils.isEmpty(accounts)) {
        } else {
            params.put("accounts", accounts);
        }
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        // depth follows show_parent_id: the default "0" sends depth "2", and a comment id such as
        // "123" sends depth "1".
        int show = NumberUtil.parseInt(show_parent_id);
        params.put("depth", show == 0 ? "2" : "1");

        // The timestamp is read on each call, so two calls never build identical maps.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {
        // commentTotal changes only when page_info is present, and comments is replaced by
        // whatever the "list" array parses to.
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

    /**
     * Returns null for a null or empty list. Each account becomes one object, for example type
     * "class" with id "7" gives {"account_type":"class","class_id":"7"}. If a put throws, the
     * partly filled object is still appended.
     */
    public static String toAccountsJson(List<AssignAccount> accountList) {
        if (accountList == null || accountList.isEmpty()) {
            return null;
        }
        JSONArray jsonArr = new JSONArray();
        for (AssignAccount item : accountList) {
            JSONObject json = new JSONObject();
            try {
                json.put("account_type", item.accountType);
                json.put(accountIdKey(item.accountType), item.accountId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArr.put(json);
        }
        return jsonArr.toString();
    }

    /**
     * Any type not matched here, null included, maps to "umu_id".
     */
    private static String accountIdKey(String accountType) {
        if ("group".equals(accountType)) {
            return "user_group_id";
        }
        if ("class".equals(accountType)) {
            return "class_id";
        }
        if ("department".equals(accountType)) {
            return "department_id";
        }
        return "umu_id";
    }
}
