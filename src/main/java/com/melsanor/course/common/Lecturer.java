package com.melsanor.course.common;

import com.melsanor.model.UserAchievement;

/**
 * A lecturer of a course as its intro lists them: the teacher, name, avatar and remark, whether
 * it is the course's creator and whether the user follows them; the level and medal come from
 * UserAchievement.
 */
public class Lecturer extends UserAchievement {

    private static final long serialVersionUID = 1L;

    public String teacherId;
    public String userName;
    public String avatar;
    public String teacherRemark;
    public boolean isCreator;
    public boolean isFollowing;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
