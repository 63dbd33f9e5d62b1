/*
 * Carries a homework type and title and converts them to and from a JSON object under the keys
 * "type" and "title". resultJson is simply the string form of resultJSONObj.
 */
package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class HomeworkData implements JsonResponseCallback , Parcelable {

    public String type;
    public String title;

    public HomeworkData() {
    }

    public HomeworkData(String type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Missing keys become empty strings. A parse failure is logged and leaves both fields
     * unchanged.
     */
    @Override
    public void responseJson(String resultJson) {
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            type = jsonObject.optString("type");
            title = jsonObject.optString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type or title is left out of the object, because JSONObject.put with a null value
     * removes the key.
     */
    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("title" , title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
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

    }

    public HomeworkData(Parcel in) {
    }

    public static final Creator<HomeworkData> CREATOR = new Creator<HomeworkData>() {
        @Override
        public HomeworkData createFromParcel(Parcel source) {
            return new HomeworkData(source);
        }

        @Override
        public HomeworkData[] newArray(int size) {
            return new HomeworkData[size];
        }
    };
}
