/*
 * Data holder for one student entry: id, score, full marks, submit time, avatar, name, medal and
 * level fields, all strings except the medal. It can be passed as Serializable or through an
 * Android Parcel. writeToParcel and the Parcel constructor use the same field order, so any field
 * added or moved must change in both.
 */
package com.melsanor.activity.web.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.UserMedal;

import java.io.Serializable;

public class JsStudent implements Serializable, Parcelable {

    public String student_id;
    public String score;
    public String fullMarks;
    public String submit_time;
    public String avatar;
    public String name;

    public UserMedal user_medal;
    public String user_level;
    public String show_user_level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.student_id);
        dest.writeString(this.score);
        dest.writeString(this.fullMarks);
        dest.writeString(this.submit_time);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        // writeValue records the value's type, so the constructor reads it back with readValue,
        // UserMedal's class loader and a cast.
        dest.writeValue(this.user_medal);
        dest.writeString(this.user_level);
        dest.writeString(this.show_user_level);
    }

    public JsStudent() {
    }

    /**
     * Reading in a different order from writeToParcel would shift every later field into the wrong
     * member.
     */
    public JsStudent(Parcel in) {
        this.student_id = in.readString();
        this.score = in.readString();
        this.fullMarks = in.readString();
        this.submit_time = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.user_medal = (UserMedal) in.readValue(UserMedal.class.getClassLoader());
        this.user_level = in.readString();
        this.show_user_level = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<JsStudent> CREATOR = new Parcelable.Creator<JsStudent>() {
        @Override
        public JsStudent createFromParcel(Parcel source) {
            return new JsStudent(source);
        }

        @Override
        public JsStudent[] newArray(int size) {
            return new JsStudent[size];
        }
    };
}
