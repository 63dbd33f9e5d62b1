package com.component.homepage.fragment.bean.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An influential teacher: name, avatar, counts of courses, circles and students reached (text),
 * and whether the caller follows them (1) and may (1) follow them.
 */
public class TeacherInfo implements Serializable {
    public String id;
    public String teacher_id;
    @SerializedName("user_name")
    public String userName;
    public String avatar;
    @SerializedName("group_num")
    public String groupNum;
    @SerializedName("circle_num")
    public String circleNum;
    @SerializedName("affect_student_num")
    public String affectStudentNum;
    public int followed;
    @SerializedName("is_show_follow_btn")
    public int isShowFollowBtn;
    @SerializedName("share_url")
    public String shareUrl;
    public String url;
}
