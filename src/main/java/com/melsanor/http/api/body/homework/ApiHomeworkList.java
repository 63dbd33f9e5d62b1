/*
 * Requests one page of submitted homework for an element with sort, review-state and filter flags
 * and appends the parsed items to homeworkItemBeanArrayList. Callers set the fields, optionally
 * building searchTags with one of the two static helpers, and the networking layer then calls
 * getBody and setResult. Because results are appended and the list is never cleared here, one
 * instance can gather several pages if page is advanced between requests.
 */
package com.melsanor.http.api.body.homework;

import android.text.TextUtils;

import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.model.assign.AssignAccount;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiHomeworkList implements ApiBody {

    public ArrayList<HomeworkItemBean> homeworkItemBeanArrayList = new ArrayList<>();
    public int totalNum;

    public String elementId;
    /**
     * *
     * "sort_type":[string] [int] 排序 （1 正常排序） （0有效的最后被回复按时间晚的排序）
     */
    public int sortType = 1;

    /**
     * "score_status":[string] [int] 是否已点评 (0 待处理 1 已点评 2 未点评)
     */
    public int rated = 1;

    /**
     * "reverse":[string] [int] 排序（1 顺序） （0 逆序）
     */
    public int reverse = 1;

    /**
     * [string] [int] is_shield（1 开启）（0 关闭）
     */
    public int isShield = 0;

    /**
     * [string] [int] get_others（1 开启） （0 关闭）
     */
    public int getOthers = 0;

    /**
     * comment_status 0 未被点评  1 已被点评
     */
    public int commentStatus = 0;

    // {"type":"department","type_id":"4"}
    public String searchTags;

    /**
     * Returns null for a null or empty list. Each account becomes {"type":..., "type_id":...}, and
     * an object is still appended if a put throws.
     */
    public static String toSearchTagsJson(List<AssignAccount> accountList) {
        if (accountList == null || accountList.isEmpty()) {
            return null;
        }
        JSONArray jsonArr = new JSONArray();
        for (AssignAccount item : accountList) {
            JSONObject json = new JSONObject();
            try {
                json.put("type", item.accountType);
                json.put("type_id", item.accountId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArr.put(json);
        }
        return jsonArr.toString();
    }

    /**
     * Each valid account is written as type followed directly by id, and entries are joined by
     * commas before URL encoding. For example department/4 and class/7 give "department4,class7",
     * encoded as "department4%2Cclass7". Accounts with an empty type or id are skipped, so if all
     * are skipped the result is an empty string, while a null or empty list returns null.
     */
    public static String toSearchTagsStr(List<AssignAccount> accountList) {
        String json = null;
        if (accountList != null && !accountList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (AssignAccount account : accountList) {
                if (TextUtils.isEmpty(account.accountType) || TextUtils.isEmpty(account.accountId)) continue;
                builder.append(account.accountType);
                builder.append(account.accountId);
                builder.append(",");
            }
            json = builder.toString();
            if (!TextUtils.isEmpty(json)) {
                // drop the trailing separator
                json = json.substring(0, json.length() - 1);
            }
        }
        if (null != json) {
            try {
                json = URLEncoder.encode(json, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public int page = 1;
    public int size = 20;

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/homework/list", 1, this);
    }

    /**
     * search_info is put even when searchTags is null. The four integer flags are sent as their
     * decimal text.
     */
    @Override
    public HashMap<String, String> getBody() {
        HashMap<String, String> params = new HashMap<>();
        params.put("parent_id", elementId);
        params.put("sort_type", String.valueOf(sortType));
        params.put("reverse", String.valueOf(reverse));
        params.put("score_status", String.valueOf(rated));
        params.put("is_shield", String.valueOf(isShield));
        params.put("get_others", String.valueOf(getOthers));
        params.put("comment_status", String.valueOf(commentStatus));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("search_info", searchTags);
        return params;
    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            List<HomeworkItemBean> homeworkArray = JsonUtil2.parseList(jsonArray, HomeworkItemBean.class);
            if (null != homeworkArray) {
                // Appended rather than replaced, so the list keeps items from earlier pages.
                homeworkItemBeanArrayList.addAll(homeworkArray);
            }
            // The items are added before page_info is read, so a response without page_info still
            // adds its items but leaves totalNum unchanged.
            JSONObject pageInfoObj = jsonObject.optJSONObject("page_info");
            totalNum = pageInfoObj.optInt("list_total_num");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
