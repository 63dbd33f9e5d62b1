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
}
