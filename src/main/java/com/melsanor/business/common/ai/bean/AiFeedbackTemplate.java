/*
 * Holds one behaviour feedback template: an id, a name, a type and the per-dimension weights in
 * aiLabel. It moves between a JSON string (keys id, name, type, ai_label), a Parcel, and the
 * ContentHolder text, which is the name. Identity rests on id alone, because equals, hashCode and
 * compareTo ignore name, type and weights.
 */
package com.melsanor.business.common.ai.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponseCallback;
import json.JsonBeanUtil;

import com.library.util.NumberUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import te.ContentHolder;

/**
 * 行为评价模板
 */
public class AiFeedbackTemplate implements Parcelable,JsonResponseCallback , ContentHolder, Comparable<AiFeedbackTemplate> {

    public String id;
    public String name;
    public String type;
    public AiFeedbackTemplateItem aiLabel;

    public AiFeedbackTemplate() {

    }

    /**
     * Builds a user-made template: id and type "-1" mark it as custom for isCustomTemplate.
     */
    public AiFeedbackTemplate(String name, AiFeedbackTemplateItem aiLabel) {
        id = "-1";
        type = "-1";
        this.name = name;
        this.aiLabel = aiLabel;
    }

    /**
     * Read order must match writeToParcel: id, name, type, then aiLabel.
     */
    public AiFeedbackTemplate(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        aiLabel = in.readParcelable(AiFeedbackTemplateItem.class.getClassLoader());
    }

    @Override
    public void responseJson(String json) {
        try {
            // Only this constructor can throw here; if the string is not valid JSON, every field
            // keeps its previous value.
            JSONObject obj = new JSONObject(json);
            id = obj.optString("id");
            name = obj.optString("name");
            type = obj.optString("type");
            aiLabel = JsonBeanUtil.parseObject(obj.optJSONObject("ai_label"),AiFeedbackTemplateItem.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("name", name);
            obj.put("type", type);
            // A null aiLabel leaves the ai_label key out of the output entirely.
            if (aiLabel != null) {
                obj.put("ai_label", aiLabel.resultJSONObj());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeParcelable(aiLabel, flags);
    }

    public static final Creator<AiFeedbackTemplate> CREATOR = new Creator<AiFeedbackTemplate>() {
        @Override
        public AiFeedbackTemplate createFromParcel(Parcel in) {
            return new AiFeedbackTemplate(in);
        }

        @Override
        public AiFeedbackTemplate[] newArray(int size) {
            return new AiFeedbackTemplate[size];
        }
    };

    @Override
    public String getContent() {
        return name;
    }

    public boolean isCustomTemplate() {
        // True for templates built by the two-argument constructor, whose id is "-1".
        return "-1".equals(id);
    }

    public boolean isSystemPresetTemplate() {
        // Type "1" marks a template as a system preset.
        return "1".equals(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AiFeedbackTemplate that = (AiFeedbackTemplate) o;
        // Two templates with the same id are equal even when their names differ, so any two custom
        // templates with id "-1" are equal.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public int compareTo(AiFeedbackTemplate o) {
        // Ids compare as numbers, so "3" sorts before "12" and a custom "-1" sorts before positive
        // ids, unlike string order.
        return Integer.compare(NumberUtil.parseInt(this.id),NumberUtil.parseInt(o.id));
    }
}
