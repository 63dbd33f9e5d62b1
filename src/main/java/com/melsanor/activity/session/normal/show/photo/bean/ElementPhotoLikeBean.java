/*
 * Carries a photo's like flag and like count as raw strings, read from the like and like_num JSON
 * keys and passed through a Parcel in that same order.
 */
package com.melsanor.activity.session.normal.show.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElementPhotoLikeBean implements Parcelable, JsonResponseCallback {

    // 是否点赞
    public String like;
    public String like_num;     //点赞数
    /**
     * It is neither filled by responseJson nor parceled, so it stays null unless set directly.
     */
    public List<LikeUserBean> likeUserList;     //点赞人员信息


    public ElementPhotoLikeBean() {
    }

    @Override
    public void responseJson(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            like = jObject.optString("like");
            like_num = jObject.optString("like_num");
        } catch (JSONException e) {
            // Malformed JSON leaves both fields as they were.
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
    public int describeContents() {
        return 0;
    }

    public static final Creator<ElementPhotoLikeBean> CREATOR = new Creator<ElementPhotoLikeBean>() {
        @Override
        public ElementPhotoLikeBean createFromParcel(Parcel source) {
            return new ElementPhotoLikeBean(source);
        }

        @Override
        public ElementPhotoLikeBean[] newArray(int size) {
            return new ElementPhotoLikeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor.
        dest.writeString(this.like);
        dest.writeString(this.like_num);
    }

    public ElementPhotoLikeBean(Parcel in) {
        this.like = in.readString();
        this.like_num = in.readString();
    }
}
