/*
 * Reads the cover image position from a course's nested cover configuration, returning 0 whenever
 * the data, its group info, its cover config or its position config is null.
 */
package com.melsanor.course.cover;

import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;

public abstract class CoverPositionUtil {

    /**
     * 获取课程封面图片的定位
     */
    public static final int getCoverPosition(GroupData groupData) {
        int position = 0;
        if(groupData != null
                && groupData.groupInfo != null
                && groupData.groupInfo.coverConfig != null
                && groupData.groupInfo.coverConfig.positionConfig != null) {
            position = groupData.groupInfo.coverConfig.positionConfig.position;
        }
        return position;
    }

}
