/*
 * Carries the basic profile of a student: id, nickname and two image fields. It is parceled as a
 * flat sequence of four strings, so a SatisfyComment can embed it through writeParcelable and
 * readParcelable.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SatisfyStudent implements Parcelable {

    public String student_id;
    public String nickname;
    public String headimgurl;
    public String avatar;

    public SatisfyStudent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor below. Both methods must
        // change together.
        dest.writeString(this.student_id);
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
        dest.writeString(this.avatar);
    }

    public SatisfyStudent(Parcel in) {
        this.student_id = in.readString();
        this.nickname = in.readString();
        this.headimgurl = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<SatisfyStudent> CREATOR = new Creator<SatisfyStudent>() {
        @Override
        public SatisfyStudent createFromParcel(Parcel source) {
            return new SatisfyStudent(source);
        }

        @Override
        public SatisfyStudent[] newArray(int size) {
            return new SatisfyStudent[size];
        }
    };
}
