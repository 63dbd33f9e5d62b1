/*
 * Lists the asynchronous loads and actions the group info screen needs. Each result comes back
 * through a SuccessCallback2, with its success, onError and end hooks.
 */
package com.melsanor.activity.course.display.info;

import app.base.BaseModel2;
import app.mvp.SuccessCallback2;

public interface GroupInfoModel extends BaseModel2 {

    void followTeacher(boolean isFollow, String teacherId, SuccessCallback2 callback);

    void loadStudentList(String groupId, SuccessCallback2 callback);

    /**
     * @param callback success 调用时data为Group对象
     */
    void loadGroupData(String groupId, boolean isLocalFirst, SuccessCallback2 callback);

    void loadEnrollData(String enrollId, SuccessCallback2 callback);

    /**
     * 获取课程的发布者信息
     */
    void loadCreatorData(String groupId, SuccessCallback2 callback);
}
