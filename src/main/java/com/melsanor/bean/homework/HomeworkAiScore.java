package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;

import app.json.JsonResponseCallback;

/**
 * The AI scores of a homework video, one per aspect (volume, speed, fluency, eye contact, smile,
 * gestures; texts of numbers), the labels that weigh them and the slide progress in percent.
 */
public class HomeworkAiScore implements Parcelable, Serializable, JsonResponseCallback {

    private static final long serialVersionUID = 1L;

    public String volume;
    public String speed;
    public String smooth;
    public String sight;
    public String smile;
    public String gesture;
    public String weight;
    public String percent;

    public HomeworkAiScore() {
    }

    protected HomeworkAiScore(Parcel in) {
        volume = in.readString();
        speed = in.readString();
        smooth = in.readString();
        sight = in.readString();
        smile = in.readString();
        gesture = in.readString();
        weight = in.readString();
        percent = in.readString();
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }

    public String resultJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(volume);
        dest.writeString(speed);
        dest.writeString(smooth);
        dest.writeString(sight);
        dest.writeString(smile);
        dest.writeString(gesture);
        dest.writeString(weight);
        dest.writeString(percent);
    }

    public static final Creator<HomeworkAiScore> CREATOR = new Creator<HomeworkAiScore>() {
        @Override
        public HomeworkAiScore createFromParcel(Parcel source) {
            return new HomeworkAiScore(source);
        }

        @Override
        public HomeworkAiScore[] newArray(int size) {
            return new HomeworkAiScore[size];
        }
    };

    /**
     * The overall AI score: the average of the aspects, each weighed by its ai_label weight
     * (weight: {"volume":{"weight":2},...}; an aspect with weight 0 is left out; without labels every
     * aspect weighs 1). The body aspects (eye contact, smile, gestures) count only when the homework
     * lets them into the score (allowBodyToScore); an empty one then counts as bodyDefaultValue.
     * An empty voice aspect is left out. 0 when nothing counts.
     */
    public float getAverageScoreWithDenseFog(boolean allowBodyToScore, int bodyDefaultValue) {
        org.json.JSONObject labels = null;
        if (weight != null && !weight.trim().isEmpty()) {
            try {
                labels = new org.json.JSONObject(weight);
            } catch (org.json.JSONException e) {
                labels = null;
            }
        }
        String[] keys = {"volume", "speed", "smooth", "sight", "smile", "gesture"};
        String[] values = {volume, speed, smooth, sight, smile, gesture};
        float sum = 0;
        float weights = 0;
        for (int i = 0; i < keys.length; i++) {
            boolean body = i >= 3;
            if (body && !allowBodyToScore) {
                continue;
            }
            int w = 1;
            if (labels != null) {
                org.json.JSONObject item = labels.optJSONObject(keys[i]);
                w = item == null ? 0 : item.optInt("weight");
            }
            if (w <= 0) {
                continue;
            }
            boolean empty = values[i] == null || values[i].trim().isEmpty();
            if (empty && !body) {
                continue;
            }
            float value = empty ? bodyDefaultValue : com.library.util.NumberUtil.parseFloat(values[i]);
            sum += value * w;
            weights += w;
        }
        return weights == 0 ? 0 : sum / weights;
    }
}
