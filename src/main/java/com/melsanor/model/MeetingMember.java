/*
 * Represents a meeting participant for the People methods: a name with an anonymous fallback, an
 * avatar URL passed through ImageUrlRules, and relative time text derived from create_ts. Its
 * Parcel form carries student_id, name, avatar and create_ts in that order, and
 * MeetingMember(Parcel) reads them back by position.
 */
package com.melsanor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import imageload.ImageUrlRules;

import app.common.TimeFormat;

/**
 * 参与人员信息
 */
public class MeetingMember extends UserAchievement implements People,Parcelable{

    public String student_id;
    public String name;
    public String avatar;
    public String create_ts;
    public String update_ts;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAvatar(Context context) {
        return ImageUrlRules.appendWidthOrDp(avatar,true);
    }

    @Override
    public String getName(Context context) {
        // A null or empty name shows the localized anonymous string instead.
        if(!TextUtils.isEmpty(name)){
            return name;
        }else{
            return context.getString(R.string.tiny_anonymous);
        }
    }

    @Override
    public String getStudentId() {
        return student_id;
    }

    @Override
    public String getTime(Context context) {

        // When create_ts parses to 0 the result is empty text; otherwise the value times 1000 goes
        // to TimeFormat, e.g. 60 becomes 60000.
        long millseconds = NumberUtil.parseLong(create_ts);
        if(millseconds==0){
            return  "";
        }else{
            return TimeFormat.formatRelativeTime(context,millseconds * 1000);
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four writes must stay in the order MeetingMember(Parcel) reads them.
        dest.writeString(this.student_id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.create_ts);
    }

    public MeetingMember() {
    }

    public MeetingMember(Parcel in) {
        this.student_id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.create_ts = in.readString();
    }

    public static final Parcelable.Creator<MeetingMember> CREATOR = new Parcelable.Creator<MeetingMember>() {
        @Override
        public MeetingMember createFromParcel(Parcel source) {
            return new MeetingMember(source);
        }

        @Override
        public MeetingMember[] newArray(int size) {
            return new MeetingMember[size];
        }
    };
}
