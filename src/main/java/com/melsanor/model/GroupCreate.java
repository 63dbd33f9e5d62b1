package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.course.common.cooperate.model.CooperationInfo;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GroupCreate implements Serializable, JsonResponseCallback {
    public String assign_info;
    public CooperationInfo cooperationInfo;
    public List<CooperateMember> cooperator_list;
    public GroupInfo groupInfo;
    public List<SessionData> sessionArr;
    public List<GroupCreateElementParticipate> session_info;
    /** A course bought from another enterprise. */
    public boolean isOuter() {
        return groupInfo != null && groupInfo.isOuter();
    }

    public boolean isOuterExpire() {
        return groupInfo != null && groupInfo.isOuterExpire();
    }

    public GroupData toGroupData() {
        GroupData data = new GroupData();
        data.groupInfo = groupInfo;
        data.sessionArr = sessionArr;
        data.cooperator_list = cooperator_list;
        data.cooperationInfo = cooperationInfo;
        return data;
    }

    /**
     * A row of the course lists is the same row when its course is (GroupInfo compares groupId): the
     * lists find a row with one made from an event's course (indexOf).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GroupCreate && Objects.equals(groupInfo, ((GroupCreate) o).groupInfo);
    }

    @Override
    public int hashCode() {
        return groupInfo == null ? 0 : groupInfo.hashCode();
    }

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
