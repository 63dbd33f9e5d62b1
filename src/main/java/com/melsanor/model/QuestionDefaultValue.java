/*
 * A value and text pair that is read from a JSON object and passed between Android components as a
 * Parcelable. writeToParcel writes value and then text, and the Parcel constructor reads them in
 * that same order, so the two must change together. resultJson and resultJSONObj both return null.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class QuestionDefaultValue implements Serializable, Parcelable, JsonResponseCallback {


    public String value;
    public String text;

    public QuestionDefaultValue() {
    }

    @Override
    public void responseJson(String json) {

        try {
            JSONObject jo = new JSONObject(json);
            // optString returns "" for a missing key, so after parsing neither field is null for
            // absent keys.
            value = jo.optString("value");
            text = jo.optString("text");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String resultJson() {
        return null;
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.text);
    }

    public QuestionDefaultValue(Parcel in) {
        this.value = in.readString();
        this.text = in.readString();
    }

    /**
     * Parcelable needs this CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<QuestionDefaultValue> CREATOR = new Creator<QuestionDefaultValue>() {
        @Override
        public QuestionDefaultValue createFromParcel(Parcel source) {
            return new QuestionDefaultValue(source);
        }

        @Override
        public QuestionDefaultValue[] newArray(int size) {
            return new QuestionDefaultValue[size];
        }
    };
}
