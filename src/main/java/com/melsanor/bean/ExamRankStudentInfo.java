/*
 * Adds a student's avatar, name and id to the inherited achievement data, and serves as the
 * student part of an exam leaderboard row. JSON parsing and Parcel writing both run the superclass
 * first and then handle the three strings.
 */
package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.model.UserAchievement;

import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * Exam个人信息排行榜，比UserAchievement多一些三个字段
 */
public class ExamRankStudentInfo extends UserAchievement implements Parcelable, JsonResponseCallback {
    public String avatar; //头像
    public String name; //姓名
    public String student_id; //学生id

    public ExamRankStudentInfo() {
    }

    @Override
    public void responseJson(String json) {
        // The superclass reads its own fields from the same JSON text first. optString then gives
        // an empty string for any of the three keys that is missing.
        super.responseJson(json);
        try {
            JSONObject obj = new JSONObject(json);
            avatar = obj.optString("avatar");
            name = obj.optString("name");
            student_id = obj.optString("student_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Parcelable
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings follow the superclass data in avatar, name, id order. The Parcel
        // constructor calls super(in) and then reads them in that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.student_id);
    }

    public ExamRankStudentInfo(Parcel in) {
        super(in);
        this.avatar = in.readString();
        this.name = in.readString();
        this.student_id = in.readString();
    }

    public static final Creator<ExamRankStudentInfo> CREATOR = new Creator<ExamRankStudentInfo>() {
        @Override
        public ExamRankStudentInfo createFromParcel(Parcel source) {
            return new ExamRankStudentInfo(source);
        }

        @Override
        public ExamRankStudentInfo[] newArray(int size) {
            return new ExamRankStudentInfo[size];
        }
    };
}
