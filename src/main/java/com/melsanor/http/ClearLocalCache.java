package com.melsanor.http;

import android.text.TextUtils;

import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.util.GroupDataCache;

/**
 * Drops the in-memory copy of a course that is about to change (a course saved, or a session of
 * it saved), so that the next GroupDataCache lookup loads it again instead of showing the old one.
 */
public class ClearLocalCache {

    public static void clear(GroupData groupData) {
        remove(GroupDataCache.getGroupId(groupData));
    }

    public static void clear(SessionData sessionData) {
        if (sessionData != null && sessionData.sessionInfo != null) {
            remove(sessionData.sessionInfo.groupId);
        }
    }

    private static void remove(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupData cached = GroupDataCache.findCachedGroup(groupId);
        if (cached != null) {
            GroupDataCache.groupCache.remove(cached);
        }
    }
}
