package com.melsanor.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * An answer option of a question: its text, whether it is right ("1"), its type ("1" is the
 * "other" option that learners fill in) and extras; count and ratio are the statistics of how
 * many chose it, name and text the people and their free texts.
 */
public class AnswerInfo implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public static final String TYPE_OTHER = "1";

    public String answerId;
    public String answerContent;
    public String isRight;
    public String type;
    public AnswerExtend extend;
    public int count;
    public double ratio;
    public List<String> name;
    public List<String> text;

    /** A new option is blank: its text is empty, as the editors that read it before any typing expect. */
    public AnswerInfo() {
        answerContent = "";
    }

    public AnswerInfo(String answerContent) {
        this.answerContent = answerContent;
    }

    /** An option counts when it has text or a picture. */
    public static boolean isValid(AnswerInfo answer) {
        return answer != null && (!TextUtils.isEmpty(answer.answerContent) && !answer.answerContent.trim().isEmpty()
                || answer.isHavePhoto());
    }

    public boolean isAnswerOther() {
        return TYPE_OTHER.equals(type);
    }

    public boolean isHavePhoto() {
        return extend != null && extend.picUrl != null && !extend.picUrl.isEmpty();
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            answerId = jo.optString("answerId", null);
            answerContent = jo.optString("answerContent", null);
            isRight = jo.optString("isRight", null);
            type = jo.optString("type", null);
            extend = AnswerExtend.parse(jo.optJSONObject("extend"));
            count = jo.optInt("count");
            ratio = jo.optDouble("ratio", 0);
            name = strings(jo.optJSONArray("name"));
            text = strings(jo.optJSONArray("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static List<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** The option as the question save APIs take it. */
    public JSONObject resultJSONObj() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("answerId", answerId);
            jo.putOpt("answerContent", answerContent);
            jo.putOpt("isRight", isRight);
            jo.putOpt("type", type);
            if (extend != null) {
                jo.put("extend", extend.resultJSONObj());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
