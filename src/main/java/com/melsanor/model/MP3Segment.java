/*
 * Describes one audio segment by file name, its own duration and a running total duration, and
 * carries those three values through a Parcel in a fixed order.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MP3Segment implements Parcelable, Serializable {

    /**
     * Only the file name is set; duration and totalDuration stay 0 until assigned.
     */
    public MP3Segment(String fileName) {
        this.fileName = fileName;
    }

    public String fileName;
    public long duration;
    public long totalDuration;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MP3Segment{" + "fileName='" + fileName + '\'' + ", duration=" + duration + ", totalDuration=" + totalDuration + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string goes before the two longs; MP3Segment(Parcel) must read in this same
        // sequence.
        dest.writeString(this.fileName);
        dest.writeLong(this.duration);
        dest.writeLong(this.totalDuration);
    }

    public MP3Segment(Parcel in) {
        this.fileName = in.readString();
        this.duration = in.readLong();
        this.totalDuration = in.readLong();
    }

    public static final Parcelable.Creator<MP3Segment> CREATOR = new Parcelable.Creator<MP3Segment>() {
        @Override
        public MP3Segment createFromParcel(Parcel source) {
            return new MP3Segment(source);
        }

        @Override
        public MP3Segment[] newArray(int size) {
            return new MP3Segment[size];
        }
    };
}
