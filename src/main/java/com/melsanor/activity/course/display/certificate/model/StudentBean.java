/*
 * Holds one student's certificate entry. responseJson fills it from a JSON object, and a Parcel
 * carries it between components. In both paths the superclass handles its own fields first, and
 * the six fields declared here follow in a fixed order. The parcel constructor reads them back in
 * exactly the order writeToParcel writes them.
 */
package com.melsanor.activity.course.display.certificate.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponseCallback;

import com.melsanor.model.People;
import com.melsanor.model.UserAchievement;

import imageload.ImageUrlRules;

import java.io.Serializable;

import org.json.JSONObject;

public class StudentBean extends UserAchievement implements Serializable, Parcelable, JsonResponseCallback, People {

    public String uid;

    public String url;

    /**
     * Kept as the raw string; the adapter treats an empty value as "no rate" and parses anything
     * else as a fraction.
     */
    public String complete_rate;

    public String avatar;

    public String name;

    /**
     * Read with optLong, so a missing key leaves 0; the adapter multiplies it by 1000 before
     * formatting.
     */
    public long finish_time;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAvatar(Context context) {
        // The stored avatar URL is passed through ImageUrlRules.appendWidthOrDp before it is
        // returned, instead of being handed out as stored.
        return ImageUrlRules.appendWidthOrDp(this.avatar, true);
    }

    @Override
    public String getName(Context context) {
        return this.name;
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

    @Override
    public String getStudentId() {
        return this.uid;
    }

    @Override
    public void responseJson(String json) {
        // The superclass parses its own fields from the same JSON before this class reads its six
        // keys.
        super.responseJson(json);
        // A malformed string makes the JSONObject constructor throw; the exception is caught and
        // printed, so none of the six fields is changed.
        try {
            JSONObject obj = new JSONObject(json);
            // optString gives an empty string for a missing key, so these fields end up empty
            // rather than null after a parse.
            this.uid = obj.optString("uid");
            this.url = obj.optString("url");
            this.complete_rate = obj.optString("complete_rate");
            this.avatar = obj.optString("avatar");
            // The display name comes from the "user_name" key.
            this.name = obj.optString("user_name");
            this.finish_time = obj.optLong("finish_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public String resultJson() {
        return resultJSONObj().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first; the order of the six writes below must match the
        // reads in StudentBean(Parcel) exactly.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uid);
        dest.writeString(this.url);
        dest.writeString(this.complete_rate);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeLong(this.finish_time);
    }

    /**
     * Rebuilds instances through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Creator<StudentBean> CREATOR = new Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel source) {
            return new StudentBean(source);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };

    /**
     * Used by the JSON path, where fields are set afterwards by responseJson.
     */
    public StudentBean() {
        super();
    }

    public StudentBean(Parcel in) {
        // The superclass reads its part of the parcel first, leaving the stream at this class's
        // first field.
        super(in);
        this.uid = in.readString();
        this.url = in.readString();
        this.complete_rate = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.finish_time = in.readLong();
    }

}
