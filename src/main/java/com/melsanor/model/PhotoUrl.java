/*
 * Holds source, thumb and download URLs for a picture, filled from JSON through responseJson or
 * rebuilt from a Parcel in source, thumb, download order. getPhotoUrl gives a display URL: a
 * non-empty thumb passed through ImageUrlRules, otherwise the raw source.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import imageload.ImageUrlRules;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class PhotoUrl implements Serializable, Parcelable, Cloneable, JsonResponseCallback {
    private static final long serialVersionUID = 1;
    public String source;
    public String thumb;
    public String download;


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: all three fields are Strings, which cannot be changed in place, so sharing
        // them still leaves copies independent.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPhotoUrl() {
        // E.g. an empty thumb with source set returns source unchanged; a non-empty thumb is used
        // even when source is also present.
        return !TextUtils.isEmpty(thumb) ? getPhotoUrl(thumb) : source;
    }

    private String getPhotoUrl(String photoUrl) {
        return  ImageUrlRules.appendWidthOrDp(photoUrl,false);
    }

    @Override
    public void responseJson(String jsonStr) {
        try {
            // Absent keys become empty strings; a JSONException leaves all three fields as they
            // were.
            JSONObject objRoot = new JSONObject(jsonStr);
           source = objRoot.optString("source");
           thumb = objRoot.optString("thumb");
           download = objRoot.optString("download");
        } catch (JSONException e) {
           e.printStackTrace();
        }
    }


    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PhotoUrl(Parcel) reads the three strings in this same order.
        dest.writeString(this.source);
        dest.writeString(this.thumb);
        dest.writeString(this.download);
    }

    public PhotoUrl() {
    }

    public PhotoUrl(Parcel in) {
        this.source = in.readString();
        this.thumb = in.readString();
        this.download = in.readString();
    }

    public static final Parcelable.Creator<PhotoUrl> CREATOR = new Parcelable.Creator<PhotoUrl>() {
        @Override
        public PhotoUrl createFromParcel(Parcel source) {
            return new PhotoUrl(source);
        }

        @Override
        public PhotoUrl[] newArray(int size) {
            return new PhotoUrl[size];
        }
    };
}
