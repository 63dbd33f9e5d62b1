package com.melsanor.model;

import java.io.Serializable;

/**
 * The statistics answer of a course: its info with the learning statistics.
 */
public class GroupStat implements Serializable {

    private static final long serialVersionUID = 1L;

    public GroupInfo groupInfo;
    public GroupWeikeStat weikeStat;

    /** The course with its statistics, as the course screens take it. */
    public GroupData toGroup() {
        GroupData data = new GroupData();
        data.groupInfo = groupInfo == null ? new GroupInfo() : groupInfo;
        if (weikeStat != null) {
            data.groupInfo.weikeStat = weikeStat;
        }
        return data;
    }
}
