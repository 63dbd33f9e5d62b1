/*
 * Holds a group's settings as three strings: auto_check, access_permission and forbidLearnerExit.
 * The SerializedName annotation maps the JSON key forbid_learner_initiated_exit onto
 * forbidLearnerExit for Gson, and responseJson reads the same key by hand, so both paths fill the
 * same field. Parceling writes and reads the three strings in one fixed order, and Clazz nests
 * this object through that parcel form.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ClazzSetup implements Parcelable, JsonResponseCallback {
    public String auto_check;
    /**
     * 访问权限设置
     */
    public String access_permission;

    /**
     * 是否禁止成员主动退出
     */
    @SerializedName("forbid_learner_initiated_exit")
    public String forbidLearnerExit;

    public ClazzSetup() {

    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void responseJson(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // Each key is read with optString, so a missing key leaves an empty string rather than
            // null.
            this.auto_check = data.optString("auto_check");
            this.access_permission = data.optString("access_permission");
            this.forbidLearnerExit = data.optString("forbid_learner_initiated_exit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public JSONObject resultJSONObj() {
        return null;
    }


    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must follow the read order of ClazzSetup(Parcel), so a new field has to be added at the
        // same position in both.
        dest.writeString(auto_check);
        dest.writeString(access_permission);
        dest.writeString(forbidLearnerExit);
    }

    public ClazzSetup(Parcel in) {
        auto_check = in.readString();
        access_permission = in.readString();
        forbidLearnerExit = in.readString();
    }

    public static final Creator<ClazzSetup> CREATOR = new Creator<ClazzSetup>() {
        @Override
        public ClazzSetup createFromParcel(Parcel in) {
            return new ClazzSetup(in);
        }

        @Override
        public ClazzSetup[] newArray(int size) {
            return new ClazzSetup[size];
        }
    };
}
