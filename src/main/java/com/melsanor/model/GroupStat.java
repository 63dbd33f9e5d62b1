package com.melsanor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The statistics answer of a course: its info with the learning statistics, and its sessions with
 * theirs (the course data tabs list them).
 */
public class GroupStat implements Serializable {

    private static final long serialVersionUID = 1L;

    public GroupInfo groupInfo;
    public GroupWeikeStat weikeStat;
    public List<SessionData> sessionArr;

    /** The course with its statistics, as the course screens take it. */
    public GroupData toGroup() {
        GroupData data = new GroupData();
        data.groupInfo = groupInfo == null ? new GroupInfo() : groupInfo;
        if (weikeStat != null) {
            data.groupInfo.weikeStat = weikeStat;
        }
        data.sessionArr = sessionArr;
        return data;
    }
}
