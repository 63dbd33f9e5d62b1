/*
 * Describes a student taking part in an activity, adding identity and display fields on top of
 * UserAchievement. Parsing and parcelling both run the superclass step first and then handle the
 * six own strings. The superclass and subclass parts therefore share one JSON text and one parcel
 * stream in a fixed order.
 */
package com.melsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melsanor.i18n.R;
import com.melsanor.model.People;
import com.melsanor.model.UserAchievement;

import imageload.ImageUrlRules;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

public class ParticipateStudentBean extends UserAchievement implements People, JsonResponseCallback, Parcelable {

    public String umu_id;
    public String student_id;
    public String teacher_id;

    public String user_name;
    public String avatar;
    public String home_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar, true);
    }

    @Override
    public String getName(Context context) {
        // An empty or null user_name shows the localized anonymous label instead.
        if (!TextUtils.isEmpty(user_name)) {
            return user_name;
        }
        return context.getString(R.string.tiny_anonymous);
    }

    @Override
    public String getStudentId() {
        // Falls back to umu_id when student_id is empty or null; for example, student_id "" with
        // umu_id "u1" yields "u1".
        return TextUtils.isEmpty(student_id) ? umu_id : student_id;
    }

    @Override
    public String getTime(Context context) {
        return null;
    }

    @Override
    public void responseJson(String json) {
        // The superclass parses the same JSON text first. The fields below come from a second
        // parse of that text, and a malformed text leaves them unchanged.
        super.responseJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            umu_id = jsonObject.optString("umu_id");
            student_id = jsonObject.optString("student_id");
            teacher_id = jsonObject.optString("teacher_id");
            user_name = jsonObject.optString("user_name");
            avatar = jsonObject.optString("avatar");
            home_url = jsonObject.optString("home_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so that this order stays aligned with the Parcel constructor,
        // which calls super(in) before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(umu_id);
        dest.writeString(student_id);
        dest.writeString(teacher_id);
        dest.writeString(user_name);
        dest.writeString(avatar);
        dest.writeString(home_url);
    }

    public ParticipateStudentBean() {
    }

    public ParticipateStudentBean(Parcel in) {
        super(in);
        this.umu_id = in.readString();
        this.student_id = in.readString();
        this.teacher_id = in.readString();
        this.user_name = in.readString();
        this.avatar = in.readString();
        this.home_url = in.readString();
    }

    public static final Parcelable.Creator<ParticipateStudentBean> CREATOR = new Parcelable.Creator<ParticipateStudentBean>() {
        @Override
        public ParticipateStudentBean createFromParcel(Parcel source) {
            return new ParticipateStudentBean(source);
        }

        @Override
        public ParticipateStudentBean[] newArray(int size) {
            return new ParticipateStudentBean[size];
        }
    };
}
