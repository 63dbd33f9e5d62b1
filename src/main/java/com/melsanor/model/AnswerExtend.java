package com.melsanor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extras of an answer option: its pictures (with their file sizes), and for the "other"
 * option its label, whether text is required and the kind of attachment allowed.
 */
public class AnswerExtend implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> picUrl;
    public List<String> picUrlFileSize;
    public String extraLabel;
    public String extraRequired;
    public String attachmentType;

    public static AnswerExtend parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        AnswerExtend extend = new AnswerExtend();
        extend.picUrl = strings(jo.optJSONArray("picUrl"));
        extend.picUrlFileSize = strings(jo.optJSONArray("picUrlFileSize"));
        extend.extraLabel = jo.optString("extraLabel", null);
        extend.extraRequired = jo.optString("extraRequired", null);
        extend.attachmentType = jo.optString("attachmentType", null);
        return extend;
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

    public JSONObject resultJSONObj() {
        JSONObject jo = new JSONObject();
        try {
            if (picUrl != null) {
                jo.put("picUrl", new JSONArray(picUrl));
            }
            if (picUrlFileSize != null) {
                jo.put("picUrlFileSize", new JSONArray(picUrlFileSize));
            }
            jo.putOpt("extraLabel", extraLabel);
            jo.putOpt("extraRequired", extraRequired);
            jo.putOpt("attachmentType", attachmentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
