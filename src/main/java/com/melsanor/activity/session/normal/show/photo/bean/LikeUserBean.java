/*
 * Represents a user shown in a photo's like list, adding avatar, name, teacher id and home link to
 * the inherited UserAchievement data. JSON parsing and parceling both run the superclass step
 * first and then handle the four own fields. Equality is decided by teacher id alone.
 */
package com.melsanor.activity.session.normal.show.photo.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.json.JsonResponseCallback;
import imageload.ImageUrlRules;

import com.melsanor.model.People;
import com.melsanor.model.UserAchievement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞列表的用户 Bean
 */
public class LikeUserBean extends UserAchievement implements Parcelable, JsonResponseCallback, People {

    public String avatar;
    public String userName;
    public String teacherId;
    public String homeUrl;


    public LikeUserBean() {
    }

    public LikeUserBean(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getAvatar(Context context) {
        // The raw avatar address goes through ImageUrlRules.appendWidthOrDp with true before it is
        // returned.
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getName(Context context) {
        return null;
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

    @Override
    public String getStudentId() {
        return null;
    }

    @Override
    public void responseJson(String json) {
        // The superclass parses its own fields from the same JSON before the four fields below are
        // read.
        super.responseJson(json);
        try {
            JSONObject jObject = new JSONObject(json);
            avatar = jObject.optString("avatar");
            userName = jObject.optString("user_name");
            teacherId = jObject.optString("teacher_id");
            homeUrl = jObject.optString("home_url");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject resultJSONObj() {
        return null;
    }

    @Override
    public String resultJson() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LikeUserBean> CREATOR = new Creator<LikeUserBean>() {
        @Override
        public LikeUserBean createFromParcel(Parcel source) {
            return new LikeUserBean(source);
        }

        @Override
        public LikeUserBean[] newArray(int size) {
            return new LikeUserBean[size];
        }
    };

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof LikeUserBean)) {
            return false;
        }
        LikeUserBean bean = (LikeUserBean) o;
        // Users match only when the other bean has a non-empty teacherId equal to this one's;
        // otherwise only the same instance matches.
        return !TextUtils.isEmpty(bean.teacherId) && bean.teacherId.equals(this.teacherId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, then the four own strings, and the Parcel constructor reads
        // them back in the same order through super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.userName);
        dest.writeString(this.teacherId);
        dest.writeString(this.homeUrl);
    }

    public LikeUserBean(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.userName = in.readString();
        this.teacherId = in.readString();
        this.homeUrl = in.readString();
    }
}
