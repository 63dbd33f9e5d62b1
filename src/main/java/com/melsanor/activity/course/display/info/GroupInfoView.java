/*
 * Screen callbacks the presenter drives. Students and the creator are shown as soon as they load,
 * and group data only after every load has finished, followed by showContent. showLoadError is
 * called after both failed and successful loads.
 */
package com.melsanor.activity.course.display.info;

import app.mvp.ActivityView;

import com.melsanor.bean.GroupCreator;
import com.melsanor.bean.ParticipateStudentBean;
import com.melsanor.model.GroupData;

import java.util.ArrayList;

public interface GroupInfoView extends ActivityView {

    void showGroupData(GroupData data);

    void showStudents(int totalNum, ArrayList<ParticipateStudentBean> students);

    void showFollowState(boolean followed);

    /**
     * 展示课程发布者的信息
     */
    void showCreator(GroupCreator creator);

    void showContent();

    void showLoadError();
}
