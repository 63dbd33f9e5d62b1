/*
 * Holds the limits for a homework answer: a time limit kept as a string, AI score thresholds kept
 * as strings, a skip flag and two long time values. The getters turn these raw values into display
 * text through LeftTimeFormat. The bean can be passed in an Intent either as Serializable or
 * through a Parcel, and for the Parcel path writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.library.util.NumberUtil;

import app.timeformat.LeftTimeFormat;

import java.io.Serializable;

public class LimitParameterBean implements Serializable, Parcelable {

    public String timeLimit;
    public String aiExpressiveLimitScore;
    public String aiKeywordLimitScore;
    public String aiGestureLimitScore;
    public boolean canSkip;
    public long refuseSubmissionTime;
    public long maxTimeLimit;

    public LimitParameterBean() {

    }

    public String getAIExpressiveLimitScoreStr() {
        return LeftTimeFormat.formatDecimal(aiExpressiveLimitScore);
    }

    public String getAIKeywordLimitScoreStr() {
        return LeftTimeFormat.formatDecimal(aiKeywordLimitScore);
    }

    public String getMaxTimeLimit() {
        return LeftTimeFormat.formatLeftTime(maxTimeLimit);
    }

    /**
     * timeLimit is stored as a string, so it is first parsed with NumberUtil.parseLong.
     * maxTimeLimit is already a long and goes straight to formatLeftTime.
     */
    public String getTimeLimit() {
        return LeftTimeFormat.formatLeftTime(NumberUtil.parseLong(timeLimit));
    }

    @Override
    public String toString() {
        return "LimitParameterBean{" +
                "timeLimit='" + timeLimit + '\'' +
                ", aiExpressiveLimitScore='" + aiExpressiveLimitScore + '\'' +
                ", aiKeywordLimitScore='" + aiKeywordLimitScore + '\'' +
                ", aiGestureLimitScore='" + aiGestureLimitScore + '\'' +
                ", canSkip=" + canSkip +
                ", refuseSubmissionTime=" + refuseSubmissionTime +
                ", maxTimeLimit=" + maxTimeLimit +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Adding,
        // removing or reordering a field on only one side shifts every later value and reads it
        // into the wrong field.
        dest.writeString(this.timeLimit);
        dest.writeString(this.aiExpressiveLimitScore);
        dest.writeString(this.aiKeywordLimitScore);
        dest.writeString(this.aiGestureLimitScore);
        // canSkip is written as one byte, 1 or 0. The constructor reads any non-zero byte back as
        // true.
        dest.writeByte(this.canSkip ? (byte) 1 : (byte) 0);
        dest.writeLong(this.refuseSubmissionTime);
        dest.writeLong(this.maxTimeLimit);
    }

    public LimitParameterBean(Parcel in) {
        this.timeLimit = in.readString();
        this.aiExpressiveLimitScore = in.readString();
        this.aiKeywordLimitScore = in.readString();
        this.aiGestureLimitScore = in.readString();
        this.canSkip = in.readByte() != 0;
        this.refuseSubmissionTime = in.readLong();
        this.maxTimeLimit = in.readLong();
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild single beans, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<LimitParameterBean> CREATOR = new Creator<LimitParameterBean>() {
        @Override
        public LimitParameterBean createFromParcel(Parcel source) {
            return new LimitParameterBean(source);
        }

        @Override
        public LimitParameterBean[] newArray(int size) {
            return new LimitParameterBean[size];
        }
    };
}
