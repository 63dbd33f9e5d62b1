package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class GroupCreate {
    public String assign_info;
    public String cooperationInfo;
    public List<CooperateMember> cooperator_list;
    public GroupInfo groupInfo;
    public List sessionArr;
    public List<GroupCreateElementParticipate> session_info;
    public boolean isOuter() {
        return false;
    }
    public boolean isOuterExpire() {
        return false;
    }
    public GroupData toGroupData() {
        return null;
    }
}
