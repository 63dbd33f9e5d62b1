/*
 * Carries a user's level, a flag for showing it and a nested medal, filled from JSON or a Parcel.
 * The getters turn these strings into display values: the level as an int, the flag as a boolean
 * that is true only for "1", and the medal as an icon resource id from ConstantDisplayUtil.
 * resultJSONObj and resultJson both return null.
 */
package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.JsonResponseCallback;
import app.json.JsonUtil2;

import com.library.util.NumberUtil;
import com.melsanor.constants.ConstantDisplayUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户等级与勋章信息
 */
public class UserAchievement implements Serializable, Parcelable, JsonResponseCallback {

    public String user_level;
    public String show_user_level;
    public UserMedal user_medal;

    public int getMedalRId() {
        return ConstantDisplayUtil.getSmallMedalIconOf(user_medal);
    }

    /**
     * The level string goes through NumberUtil.parseInt.
     */
    public int getLevel() {
        return NumberUtil.parseInt(user_level);
    }

    /**
     * Any value other than exactly "1", including null, hides the level.
     */
    public boolean isShowAchievement() {
        return "1".equals(show_user_level);
    }

    public boolean isMyself() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The medal is written as a nested Parcelable and read back with UserMedal's class loader; the
     * order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_level);
        dest.writeString(this.show_user_level);
        dest.writeParcelable(this.user_medal, flags);
    }

    public UserAchievement() {
    }

    public UserAchievement(Parcel in) {
        this.user_level = in.readString();
        this.show_user_level = in.readString();
        this.user_medal = in.readParcelable(UserMedal.class.getClassLoader());
    }

    public static final Creator<UserAchievement> CREATOR = new Creator<UserAchievement>() {
        @Override
        public UserAchievement createFromParcel(Parcel source) {
            return new UserAchievement(source);
        }

        @Override
        public UserAchievement[] newArray(int size) {
            return new UserAchievement[size];
        }
    };

    /**
     * optString gives "" for missing keys, and optJSONObject gives null when user_medal is absent,
     * which is passed straight to JsonUtil2.parseObject.
     */
    @Override
    public void responseJson(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            this.user_level = obj.optString("user_level");
            this.show_user_level = obj.optString("show_user_level");
            this.user_medal = (UserMedal) JsonUtil2.parseObject(obj.optJSONObject("user_medal"), UserMedal.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public JSONObject resultJSONObj() {
        return null;
    }

    public String resultJson() {
        return null;
    }


}
