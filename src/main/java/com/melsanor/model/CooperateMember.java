package com.melsanor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.dao.Teacher;

import java.io.Serializable;

/**
 * A co-author of a course: the teacher, name and avatar, the role (1 is the creator) and the
 * rights level shown with a medal.
 */
public class CooperateMember implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ROLE_CREATOR = "1";

    public String teacherId;
    public String name;
    public String avatar;
    public String role;
    public String user_level;
    public String show_user_level;
    public UserMedal user_medal;

    public CooperateMember() {
    }

    protected CooperateMember(Parcel in) {
        teacherId = in.readString();
        name = in.readString();
        avatar = in.readString();
        role = in.readString();
        user_level = in.readString();
        show_user_level = in.readString();
        user_medal = (UserMedal) in.readSerializable();
    }

    public String getName() {
        return name;
    }

    public String getMemberId() {
        return teacherId;
    }

    public String getImageUrl() {
        return avatar;
    }

    public boolean isCreator() {
        return ROLE_CREATOR.equals(role);
    }

    /** The member is the signed-in teacher. */
    public boolean isOperatorSelf() {
        Teacher teacher = Teacher.newInstance();
        return teacher != null && teacher.teacherId != null && teacher.teacherId.equals(teacherId);
    }

    public int getLevel() {
        try {
            return user_level == null ? 0 : Integer.parseInt(user_level.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isShowAchievement() {
        return "1".equals(show_user_level);
    }

    public int getMedalRId() {
        return ConstantDisplayUtil.getSmallMedalIconOf(user_medal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teacherId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(role);
        dest.writeString(user_level);
        dest.writeString(show_user_level);
        dest.writeSerializable(user_medal);
    }

    public static final Creator<CooperateMember> CREATOR = new Creator<CooperateMember>() {
        @Override
        public CooperateMember createFromParcel(Parcel source) {
            return new CooperateMember(source);
        }

        @Override
        public CooperateMember[] newArray(int size) {
            return new CooperateMember[size];
        }
    };
}
