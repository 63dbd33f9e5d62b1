package com.melsanor.model.msg.learningtasknotify.departmentmanager;

import com.google.gson.annotations.SerializedName;
import com.melsanor.model.msg.MessageInfo;

/**
 * msg_info of a learning-task notice to a department manager about a group (types 416-419): who
 * assigned it, whose it is and how many members of the department it was assigned to.
 */
public class DeptGroupNotifyMessageInfo extends MessageInfo {
    @SerializedName("from_umu_name")
    public String fromUmuName;
    @SerializedName("owner_name")
    public String ownerName;
    @SerializedName("assign_member_cnt")
    public int assignMemberCnt;
}
