package com.melsanor.activity.session.normal.show.homework.practice.invite;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;

import java.util.List;

/**
 * One user a learner may invite to score their practice (v1/channel/practice-invite-user): who
 * they are, whether they are the learner's manager, and whether they are invited already.
 */
public class InviteUser {

    @SerializedName("user_info")
    public UserInfo userInfo;

    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("is_manager")
    public boolean isManager;

    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("invite_status")
    public boolean inviteStatus;

    /** The invited user's card: avatar, name, e-mail and departments. */
    public static class UserInfo {
        @SerializedName("umu_id")
        public String umuId;
        public String name;
        public String email;
        public String avatar;
        @SerializedName("department_names")
        public List<String> departmentNames;
    }
}
