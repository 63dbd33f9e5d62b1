/*
 * Keeps one person's profile strings and a completion time, shows them through the People methods,
 * and copies them between components with a Parcel. getName tries nickName, then userName, then a
 * localized anonymous label. getTime turns completion_time into relative text. Parcel reads by
 * position, so writeToParcel and Listener(Parcel) must keep the same field order, and CREATOR
 * rebuilds instances from that stream.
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

import java.io.Serializable;

/**
 * A person entry shown through the People interface. The parcel carries the eleven profile strings
 * and the completion time in declaration order.
 */
public class Listener extends UserAchievement implements Parcelable, Serializable, Cloneable, People {

    public String avatar;
    public String studentId;
    public String phoneNumber;
    public String userName;
    public String nickName;
    public String gender;
    public String birthday;
    public String email;
    public String country;
    public String province;
    public String city;
    public String completion_time;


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
        // A null or empty nickName falls through to userName, then to the anonymous string; e.g.
        // nickName "" and userName "u1" gives "u1".
        if(!TextUtils.isEmpty(nickName)){
            return nickName;
        }else if(!TextUtils.isEmpty(userName)){
            return userName;
        }else{
            return context.getString(R.string.tiny_anonymous);
        }
    }

    @Override
    public String getStudentId() {
        return studentId;
    }

    @Override
    public String getTime(Context context) {
        // A parsed value of 0 gives empty text; any other value is multiplied by 1000 before
        // formatting, e.g. 1500 becomes 1500000.
        long millseconds = NumberUtil.parseLong(completion_time);
        if(millseconds==0){
            return  "";
        }else{
            return TimeFormat.formatRelativeTime(context,millseconds * 1000);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.studentId);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.email);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.completion_time);
    }

    public Listener() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch would shift every later string
     * into the wrong field, so a new field must be added in both places at the same position.
     */
    public Listener(Parcel in) {
        this.avatar = in.readString();
        this.studentId = in.readString();
        this.phoneNumber = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.email = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.completion_time = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild Listener objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Listener> CREATOR = new Parcelable.Creator<Listener>() {
        @Override
        public Listener createFromParcel(Parcel source) {
            return new Listener(source);
        }

        @Override
        public Listener[] newArray(int size) {
            return new Listener[size];
        }
    };

    @Override
    public Listener clone()throws CloneNotSupportedException{
        // Object.clone copies field references, so the clone shares the same String instances.
        return (Listener)super.clone();
    }
}
