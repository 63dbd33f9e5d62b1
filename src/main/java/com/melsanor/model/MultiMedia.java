/*
 * Wraps an id and a content string and passes them through a Parcel as two strings, id first.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 多媒体资源
 */
public class MultiMedia implements Serializable,Parcelable{

    public String id;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // MultiMedia(Parcel) reads id and then content, so these writes must keep this order; a
        // null string is written and read back as null.
        dest.writeString(this.id);
        dest.writeString(this.content);
    }

    public MultiMedia() {
    }

    public MultiMedia(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<MultiMedia> CREATOR = new Parcelable.Creator<MultiMedia>() {
        @Override
        public MultiMedia createFromParcel(Parcel source) {
            return new MultiMedia(source);
        }

        @Override
        public MultiMedia[] newArray(int size) {
            return new MultiMedia[size];
        }
    };
}
