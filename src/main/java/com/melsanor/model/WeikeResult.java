/*
 * Holds five summary statistics for a course item, all as strings: total plays, total viewers,
 * total likes, average play time and like type. It can be passed through a Parcel or copied with a
 * shallow clone. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WeikeResult implements Parcelable, Serializable, Cloneable {
    // 总播放数
    public String totalPlayCount;
    // 总浏览人数
    public String totalViewCount;
    // 总点赞人数
    public String totalLikeCount;
    // 平均播放时长
    public String averagePlayTime;
    // 点赞类型
    public String likeType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order totalPlayCount, totalViewCount, totalLikeCount, averagePlayTime, likeType must
     * match the reads below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalPlayCount);
        dest.writeString(this.totalViewCount);
        dest.writeString(this.totalLikeCount);
        dest.writeString(this.averagePlayTime);
        dest.writeString(this.likeType);
    }

    public WeikeResult() {
    }

    public WeikeResult(Parcel in) {
        this.totalPlayCount = in.readString();
        this.totalViewCount = in.readString();
        this.totalLikeCount = in.readString();
        this.averagePlayTime = in.readString();
        this.likeType = in.readString();
    }

    public static final Creator<WeikeResult> CREATOR = new Creator<WeikeResult>() {
        @Override
        public WeikeResult createFromParcel(Parcel source) {
            return new WeikeResult(source);
        }

        @Override
        public WeikeResult[] newArray(int size) {
            return new WeikeResult[size];
        }
    };

    /**
     * Object.clone copies the field references; because every field is an immutable String,
     * reassigning a field on the copy leaves the original unchanged. The class implements
     * Cloneable, so the declared exception is not thrown here, yet callers still have to handle
     * it.
     */
    @Override
    public WeikeResult clone() throws CloneNotSupportedException {
        return (WeikeResult) super.clone();
    }
}
