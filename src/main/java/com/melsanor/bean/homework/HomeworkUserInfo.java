/*
 * Adds a display name and avatar to UserAchievement. JSON parsing and Parcel writing both hand the
 * superclass's fields to it first and then handle these two, so the Parcel constructor must read
 * in the same order after super(in).
 */
package com.melsanor.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.UserAchievement;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class HomeworkUserInfo extends UserAchievement implements JsonResponseCallback, Serializable, Parcelable {

    public String name;

    public String avatar;

    public HomeworkUserInfo() {

    }

    /**
     * The superclass parses the same string first; name and avatar become "" when absent, and
     * invalid JSON is only printed.
     */
    @Override
    public void responseJson(String jsonStr) {
        super.responseJson(jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            name = json.optString("name");
            avatar = json.optString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public String resultJson() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields come first, then name and avatar, the order HomeworkUserInfo(Parcel)
        // reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
    }

    public HomeworkUserInfo(Parcel in) {
        super(in);
        this.name = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<HomeworkUserInfo> CREATOR = new Creator<HomeworkUserInfo>() {
        @Override
        public HomeworkUserInfo createFromParcel(Parcel source) {
            return new HomeworkUserInfo(source);
        }

        @Override
        public HomeworkUserInfo[] newArray(int size) {
            return new HomeworkUserInfo[size];
        }
    };
}
