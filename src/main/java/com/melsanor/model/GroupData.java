package com.melsanor.model;

import com.melsanor.course.common.Lecturer;
import com.melsanor.course.common.cooperate.model.CooperationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course ("group") as the group get API sends it: its info, its sessions, the enroll, the
 * co-authors and lecturers. The JSON keys are the field names; the keys in CORRECT_PARAMS may come
 * as an empty array where an object is meant.
 */
public class GroupData implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String[] CORRECT_PARAMS = {
            "groupInfo", "enroll", "setup", "extend", "weikeStat", "cooperationInfo", "groupCount"
    };

    public GroupInfo groupInfo;
    public List<SessionData> sessionArr;
    public Enroll enroll;
    public List<CooperateMember> cooperator_list;
    public String cooperator_num;
    public CooperationInfo cooperationInfo;
    public List<CourseCategory> categoryArr;
    public List<Lecturer> lecturers;
    public String lecturer_num;
    public String create_name;
    public String is_demo;
    /** "1" when the signed-in user teaches the course, "0" when they take part as a learner. */
    public String is_teacher;
    public int allow_chat_code;

    /** A copy without the session list, to keep in memory caches. */
    public static GroupData simple(GroupData data) {
        if (data == null) {
            return null;
        }
        GroupData simple = new GroupData();
        simple.groupInfo = data.groupInfo;
        simple.enroll = data.enroll;
        simple.cooperator_list = data.cooperator_list;
        simple.cooperator_num = data.cooperator_num;
        simple.cooperationInfo = data.cooperationInfo;
        simple.categoryArr = data.categoryArr;
        simple.lecturers = data.lecturers;
        simple.lecturer_num = data.lecturer_num;
        simple.create_name = data.create_name;
        simple.is_demo = data.is_demo;
        simple.is_teacher = data.is_teacher;
        simple.allow_chat_code = data.allow_chat_code;
        return simple;
    }

    public String getCreateName() {
        return create_name;
    }

    public List<Lecturer> getLecturers() {
        return lecturers;
    }

    public void setLecturers(List<Lecturer> lecturers) {
        this.lecturers = lecturers;
    }

    public void setLecturerNum(int lecturerNum) {
        this.lecturer_num = String.valueOf(lecturerNum);
    }

    /** The lecturer count the server gives, else the size of the list. */
    public String getLecturerNum() {
        if (lecturer_num != null && !lecturer_num.isEmpty()) {
            return lecturer_num;
        }
        return String.valueOf(lecturers == null ? 0 : lecturers.size());
    }

    public String getOwnerEnterpriseId() {
        return groupInfo == null ? null : groupInfo.owner_enterprise_id;
    }

    /** The sample course every new account gets. */
    public boolean isDemo() {
        return "1".equals(is_demo);
    }

    public boolean isStudent() {
        return "0".equals(is_teacher);
    }

    /** Moved to another enterprise: its setup says so. */
    public boolean isEmigrated() {
        return groupInfo != null && groupInfo.setup != null && "1".equals(groupInfo.setup.isEmigrated);
    }

    public GroupCreate toGroupCreate() {
        GroupCreate create = new GroupCreate();
        create.groupInfo = groupInfo;
        create.sessionArr = sessionArr == null ? null : new ArrayList<>(sessionArr);
        create.cooperator_list = cooperator_list;
        create.cooperationInfo = cooperationInfo;
        return create;
    }
}
