/*
 * Student profile fields added on top of UserAchievement, passed between Android components as a
 * Parcel or kept through Java serialization. writeToParcel and the Parcel constructor both handle
 * the parent data first and then the same six strings in the same order.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import imageload.ImageUrlRules;

import java.io.Serializable;

public class StudentInfo extends UserAchievement implements Serializable, Parcelable {

    public String studentId;
    public String user_id;
    public String phoneNumber;
    public String userName;
    public String avatar;
    public String email;

    public StudentInfo() {
        super();
    }

    /**
     * The stored field is left unchanged; callers get the URL after ImageUrlRules.appendWidthOrDp.
     */
    public String getAvatar() {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first; the Parcel constructor must read back in exactly this sequence,
        // or every later value shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(this.studentId);
        dest.writeString(this.user_id);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeString(this.email);
    }


    public StudentInfo(Parcel in) {
        super(in);
        this.studentId = in.readString();
        this.user_id = in.readString();
        this.phoneNumber = in.readString();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.email = in.readString();
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel source) {
            return new StudentInfo(source);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };
}
