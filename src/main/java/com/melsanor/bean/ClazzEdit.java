/*
 * Carries a group's two editable fields, name and cover image URL, between JSON and Parcel forms.
 * responseJson and resultJSONObj use the same keys, and writeToParcel and the Parcel constructor
 * use the same field order.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ClazzEdit implements Parcelable, JsonResponseCallback {

    public String name; //名称
    /** 封面图url */
    public String cover_img;

    public ClazzEdit() {

    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void responseJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // Missing keys become empty strings through optString, and a malformed string leaves
            // both fields unchanged.
            this.name = data.optString("name");
            this.cover_img = data.optString("cover_img");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public JSONObject resultJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset name or cover_img is left out
            // of the output.
            jsonObject.put("name", this.name);
            jsonObject.put("cover_img", this.cover_img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public String resultJson() {
        JSONObject jsonObject = resultJSONObj();
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match ClazzEdit(Parcel): name first, then cover_img.
        dest.writeString(name);
        dest.writeString(cover_img);
    }

    public ClazzEdit(Parcel in) {
        name = in.readString();
        cover_img = in.readString();
    }

    public static final Creator<ClazzEdit> CREATOR = new Creator<ClazzEdit>() {
        @Override
        public ClazzEdit createFromParcel(Parcel in) {
            return new ClazzEdit(in);
        }

        @Override
        public ClazzEdit[] newArray(int size) {
            return new ClazzEdit[size];
        }
    };
}
