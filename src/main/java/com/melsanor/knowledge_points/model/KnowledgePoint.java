/*
 * A knowledge-point model holding an id, a name and a visibility flag. It is filled either by Gson
 * through the `SerializedName` keys or from a raw JSON string by `responseJson`. `resultJSONObj`
 * writes it back under the same three keys.
 */
package com.melsanor.knowledge_points.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * @description: 知识点
 **/
public final class KnowledgePoint implements JsonResponseCallback, Serializable {
    /** 知识点id */
    @SerializedName("id")
    private long id = -1;
    /** 知识点名称 */
    @SerializedName("name")
    private String name;

    /**
     * 是否可见，默认可见
     */
    @SerializedName("is_visible")
    private boolean isVisible = true;

    public long getId() {
        return id;
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // `opt` getters fill missing keys with defaults, replacing the field initialisers. A
            // missing `id` becomes 0 rather than -1, a missing `name` becomes "", and a missing
            // `is_visible` becomes `false` rather than `true`.
            this.id = jsonObject.optLong("id");
            this.name = jsonObject.optString("name");
            this.isVisible = jsonObject.optBoolean("is_visible");
        } catch (Exception e) {
            // Malformed JSON throws in the `JSONObject` constructor before any assignment, so all
            // three fields keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * 转为 JSONObject
     */
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("is_visible", isVisible);
            // `org.json` drops a key whose value is null, so an object with no name produces JSON
            // without a "name" key.
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
