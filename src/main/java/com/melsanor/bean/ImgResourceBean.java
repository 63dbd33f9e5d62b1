/*
 * Carries a thumbnail URL and a full-size image URL that round-trip through JSON and Parcel.
 * responseJson and resultJSONObj use the same thumbnail and imageUrl keys. The Parcel constructor
 * reads the two strings in the order writeToParcel writes them. The CallSuper markers ask
 * subclasses overriding these methods to call them too.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ImgResourceBean implements JsonResponseCallback, Parcelable {

    // 缩略图
    public String thumbnail;

    // 大图
    public String imageUrl;

    public ImgResourceBean() {
        super();
    }

    /**
     * Sets only the full-size URL; thumbnail stays null.
     */
    public ImgResourceBean(String url) {
        imageUrl = url;
    }

    /**
     * Missing keys become empty strings through optString. Malformed JSON is only printed, and
     * both fields keep their previous values.
     */
    @CallSuper
    @Override
    public void responseJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            thumbnail = jsonObject.optString("thumbnail");
            imageUrl = jsonObject.optString("imageUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null fields are left out rather than written. A bean built from just a URL therefore yields
     * an object holding only imageUrl.
     */
    @CallSuper
    public JSONObject resultJSONObj() {
        JSONObject object = new JSONObject();

        try {
            if (thumbnail != null) {
                object.put("thumbnail", thumbnail);
            }

            if(imageUrl != null) {
                object.put("imageUrl", imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns the text form of the object built by resultJSONObj, so it follows the same
     * null-skipping rule.
     */
    @CallSuper
    public String resultJson() {
        return resultJSONObj().toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @CallSuper
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.imageUrl);
    }

    public ImgResourceBean(Parcel in) {
        this.thumbnail = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Creator<ImgResourceBean> CREATOR = new Creator<ImgResourceBean>() {
        @Override
        public ImgResourceBean createFromParcel(Parcel source) {
            return new ImgResourceBean(source);
        }

        @Override
        public ImgResourceBean[] newArray(int size) {
            return new ImgResourceBean[size];
        }
    };
}
