/*
 * Holds one student's exam result on top of UserAchievement: pass flag, scores, time used, submit
 * time and identity, all kept as strings. It supports Parcel transfer after the parent's state and
 * gives a display name with an anonymous fallback plus an avatar URL. Two results are equal when
 * both student_id and user_id match.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

public class ExaminationStudent extends UserAchievement implements Parcelable {

    public String is_passed;
    public String student_id;
    public String total_score;
    public String subjective_score;
    public String time_consumed;
    public String submit_time;
    public String avatar;
    public String name;
    public String user_id;
    public String score_ratio;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first; the Parcel constructor reads the parent and then these ten
        // strings in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.is_passed);
        dest.writeString(this.student_id);
        dest.writeString(this.total_score);
        dest.writeString(this.subjective_score);
        dest.writeString(this.time_consumed);
        dest.writeString(this.submit_time);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.user_id);
        dest.writeString(this.score_ratio);
    }

    public ExaminationStudent(Parcel in) {
        super(in);
        this.is_passed = in.readString();
        this.student_id = in.readString();
        this.total_score = in.readString();
        this.subjective_score = in.readString();
        this.time_consumed = in.readString();
        this.submit_time = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.user_id = in.readString();
        this.score_ratio = in.readString();
    }

    public static final Parcelable.Creator<ExaminationStudent> CREATOR =
            new Parcelable.Creator<ExaminationStudent>() {
                @Override
                public ExaminationStudent createFromParcel(Parcel source) {
                    return new ExaminationStudent(source);
                }

                @Override
                public ExaminationStudent[] newArray(int size) {
                    return new ExaminationStudent[size];
                }
            };

    public String getName(Context context) {
        // A null or empty name falls back to the localized tiny_anonymous string, so callers get
        // display text even when no name is set.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return context.getString(R.string.tiny_anonymous);
    }

    public String getImageUrl() {
        // avatar passes through ImageUrlRules.appendWidthOrDp on each call; the field keeps the
        // raw value.
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExaminationStudent that = (ExaminationStudent) o;

        // Both ids must match, with null matching only null. For example, the same student_id with
        // user_id "a" and "b" is unequal.
        if (student_id != null ? !student_id.equals(that.student_id) : that.student_id != null)
            return false;
        return user_id != null ? user_id.equals(that.user_id) : that.user_id == null;
    }

    @Override
    public int hashCode() {
        // Combines both ids with the usual 31 multiplier, treating null as 0, so results that are
        // equal hash alike.
        int result = student_id != null ? student_id.hashCode() : 0;
        result = 31 * result + (user_id != null ? user_id.hashCode() : 0);
        return result;
    }
}
