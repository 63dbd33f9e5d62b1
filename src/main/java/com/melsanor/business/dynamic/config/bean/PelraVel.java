package com.melsanor.business.dynamic.config.bean;

/**
 * An enterprise's function permissions from the downloaded function settings: whether teachers may
 * download homework and whether homework is visible to students. Both are off until granted.
 */
public class PelraVel {
    private boolean teacherDownWorkPermission;
    private boolean visibleToStudentPermission;

    public boolean isTeacherDownWorkPermission() {
        return teacherDownWorkPermission;
    }

    public void setTeacherDownWorkPermission(boolean teacherDownWorkPermission) {
        this.teacherDownWorkPermission = teacherDownWorkPermission;
    }

    public boolean isVisibleToStudentPermission() {
        return visibleToStudentPermission;
    }

    public void setVisibleToStudentPermission(boolean visibleToStudentPermission) {
        this.visibleToStudentPermission = visibleToStudentPermission;
    }
}
