/*
 * Fetches feedback for several homework submissions in one request and collects one item per id
 * found in the response. getBody joins the ids from homeworkList, and setResult later uses that
 * same list to look up each id as a key of the response object, so homeworkList must not change
 * between the two calls.
 */
package com.melsanor.http.api.body.homework;

import android.text.TextUtils;

import com.melsanor.bean.homework.HomeworkImgtxtFeedbackItem;
import com.melsanor.support.networklib.api.ApiBody;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.json.JsonUtil2;

public class ApiHomeworkFeedbackList implements ApiBody {
    public ArrayList<String> homeworkList;

    /**
     * Results are only appended, so reusing one instance adds new items after the old ones.
     */
    public ArrayList<HomeworkImgtxtFeedbackItem> homeworkImgtxtFeedbackItems = new ArrayList<>();

    @Override
    public ApiObj buildApiObj() {
        return new ApiObj("v1/homework/feedback-info", 1, this);
    }

    @Override
    public HashMap<String, String> getBody() {
        // Non-empty ids are joined with commas: ["a", "", "b"] gives "a,b", and a null list sends
        // an empty string.
        HashMap<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        if (null != homeworkList) {
            for (String homeworkId : homeworkList) {
                if (!TextUtils.isEmpty(homeworkId)) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(homeworkId);
                }
            }
        }
        params.put("homework_ids", builder.toString());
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
            if (null != homeworkList) {
                for (String homeworkId : homeworkList) {
                    // The response is read as an object keyed by homework id, and ids with no
                    // entry add nothing.
                    HomeworkImgtxtFeedbackItem itemBean = JsonUtil2.parseObject(jsonObject.optJSONObject(homeworkId), HomeworkImgtxtFeedbackItem.class);
                    if (null != itemBean) {
                        // The id is copied from the request list because the parsed object does
                        // not carry it.
                        itemBean.homeworkId = homeworkId;
                        homeworkImgtxtFeedbackItems.add(itemBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
