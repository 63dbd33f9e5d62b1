package com.melsanor.course.common.cooperate.model;

import com.google.gson.annotations.SerializedName;

/**
 * The current user's part in a course run by several teachers, from v1/cooperation/is-manager or
 * the Flutter cooperation page: whether the user manages it and the role ("creator",
 * "cooperator", "operator" or a viewer's).
 */
public class CooperationInfo {
    @SerializedName("is_manager")
    public boolean isManager;
    @SerializedName("role_type")
    public String roleType;

    @Override
    public String toString() {
        return "CooperationInfo{isManager=" + isManager + ", roleType='" + roleType + "'}";
    }
}
