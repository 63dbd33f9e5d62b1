/*
 * Carries a question's setup: option limits, default value, required flag, score, partial score
 * and keyword list. responseJson reads it from JSON and resultJSONObj writes it back.
 * QuestionData.getLimitOptions and getScore read the limit and score strings. clone is shallow, so
 * a copy shares the kw list with its source.
 */
package com.melsanor.model;

import com.google.gson.annotations.SerializedName;
import com.melsanor.bean.course.exam.ExamAiScoreKWParams;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class QuestionSetupBean implements Serializable, Cloneable, JsonResponseCallback {


    /**
     * Stays null unless the JSON has the key, in which case responseJson sets it.
     */
    public Boolean limitOptionsCount;//查看是否有最大值或最小值
    public String limitOptionsMin;
    public String limitOptionsMax;
    /**
     * It is -1 only until parsing; responseJson stores 0 when the key is missing.
     */
    public int defaultValue = -1;
    public String required;//是否必答题（0：否；1：是）
    public String screenOrderType;
    public String score;//分值

    @SerializedName("partial_score")
    public String partialScore;

    public String homeworkType;
    public ArrayList<ExamAiScoreKWParams> kw;//关键词数据


    /***
     * 题目组件，获取默认是不是必答
     */
    public String getRequired() {
        // A null value is replaced with "0" and stored in the field. After responseJson a missing
        // key gives "", which is returned as-is.
        if (required == null) {
            required = "0";
        }
        return required;
    }


    @Override
    public void responseJson(String json) {

        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("limitOptionsCount")) {
                limitOptionsCount = jo.optBoolean("limitOptionsCount");
            }
            // optString turns missing keys into "", so both limit strings are non-null after
            // parsing and getLimitOptions always parses them.
            limitOptionsMin = jo.optString("limitOptionsMin");
            limitOptionsMax = jo.optString("limitOptionsMax");
            defaultValue = jo.optInt("defaultValue");
            required = jo.optString("required");
            screenOrderType = jo.optString("screenOrderType");
            score = jo.optString("score");
            homeworkType = jo.optString("homeworkType");
            // kw is not read here and keeps its value.
            partialScore = jo.optString("partial_score");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    public JSONObject resultJSONObj() {
        JSONObject jo = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so any null field is left out of
            // the output.
            jo.put("limitOptionsCount", limitOptionsCount);
            jo.put("limitOptionsMin", limitOptionsMin);
            jo.put("limitOptionsMax", limitOptionsMax);
            jo.put("defaultValue", defaultValue);
            jo.put("required", required);
            jo.put("screenOrderType", screenOrderType);
            jo.put("score", score);
            jo.put("homeworkType", homeworkType);
            jo.put("partial_score", partialScore);

            // kw is written only when the list is non-null.
            if (kw != null) {
                JSONArray ja = new JSONArray();
                for (ExamAiScoreKWParams bean : kw) {
                    ja.put(bean.resultJSONObj());
                }
                jo.put("kw", ja);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jo;
    }

    @Override
    public String toString() {
        return "QuestionSetupBean{" +
                "defaultValue=" + defaultValue +
                ", score='" + score + '\'' +
                ", kw=" + kw +
                '}';
    }

    @Override
    public QuestionSetupBean clone() throws CloneNotSupportedException {
        return (QuestionSetupBean) super.clone();
    }
}
