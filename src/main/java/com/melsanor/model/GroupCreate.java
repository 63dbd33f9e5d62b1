package com.melsanor.model;

import app.json.JsonResponseCallback;
import com.melsanor.bean.BeanJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCreate implements Serializable, JsonResponseCallback {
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

    @Override
    public void responseJson(String json) {
        BeanJson.fill(this, json);
    }
}
