package com.melsanor.model;

import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * The explanation of a question: its text and pictures.
 */
public class AnswerExtendObj implements Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String desc;
    public List<String> pic_url;

    public JSONObject resultJSONObj() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("desc", desc);
            if (pic_url != null) {
                jo.put("pic_url", new JSONArray(pic_url));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
