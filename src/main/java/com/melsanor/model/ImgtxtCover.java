package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An image-text session's cover: its resource id, the picked local file and the uploaded url (kept across a page restart as a Parcelable). */
public class ImgtxtCover implements Serializable, Parcelable {
    public String id;
    public String localPath;
    public String url;

    public ImgtxtCover() {
    }

    protected ImgtxtCover(Parcel in) {
        id = in.readString();
        localPath = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(localPath);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgtxtCover> CREATOR = new Creator<ImgtxtCover>() {
        @Override
        public ImgtxtCover createFromParcel(Parcel in) {
            return new ImgtxtCover(in);
        }

        @Override
        public ImgtxtCover[] newArray(int size) {
            return new ImgtxtCover[size];
        }
    };
}
