/*
 * Builds a new Lecturer from a GroupCreator and always flags it as the creator. The creator's desc
 * becomes the teacherRemark, and its name and avatar go through setters.
 */
package com.melsanor.activity.course.display.info;

import com.melsanor.bean.GroupCreator;
import com.melsanor.course.common.Lecturer;

/**
 * 把GroupCreator映射成Lecturer
 */
public abstract class GroupCreatorMapper {

    /**
     * The creator must not be null; GroupInfoPresenter checks this before calling.
     */
    public static Lecturer toLecturer(GroupCreator creator) {
        Lecturer lecturer = new Lecturer();
        lecturer.isCreator = true;
        lecturer.isFollowing = creator.isFollowing;
        lecturer.teacherRemark = creator.desc;
        lecturer.setAvatar(creator.avatar);
        lecturer.teacherId = creator.teacherId;
        lecturer.user_level = creator.user_level;
        lecturer.show_user_level = creator.show_user_level;
        lecturer.user_medal = creator.user_medal;
        lecturer.setUserName(creator.name);
        return lecturer;
    }
}
