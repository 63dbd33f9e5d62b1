/*
 * Holds a key string and a list of similar strings and turns them into a JSON object under the
 * keys "k" and "s". Only the serializing direction has logic. responseJson is empty, so the fields
 * get their values only through the setters.
 */
package com.melsanor.bean.course.exam;

import com.melsanor.support.log.UMULog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ExamAiScoreKWParams implements Serializable, JsonResponseCallback {
    private String k;
    private ArrayList<String> s;

    public String getKey() {
        return k;
    }

    public ArrayList<String> getSimilar() {
        return s;
    }

    public void setKey(String key) {
        this.k = key;
    }

    public void setSimilar(ArrayList<String> similar) {
        this.s = similar;
    }

    @Override
    public String toString() {
        return "ExamAiScoreKWParams{" +
                "k='" + k + '\'' +
                ", s=" + s +
                '}';
    }

    @Override
    public void responseJson(String json) {

    }

    /**
     * A null list is written as an empty array, so "s" is present either way. If k is null, put
     * removes the "k" key instead of writing null. A JSONException is logged and the partly filled
     * object is still returned.
     */
    public JSONObject resultJSONObj() {
        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("k" , k);
            JSONArray ja = new JSONArray();
            if(s != null){
                for (String similar : s) {
                    ja.put(similar);
                }
            }
            jsonObject.put("s" , ja);
        } catch (JSONException e) {
            UMULog.e(ExamAiScoreKWParams.class.getSimpleName() , "JSONException : " + e.toString());
        }
        return jsonObject;
    }

    public String resultJson() {
        return null;
    }
}
