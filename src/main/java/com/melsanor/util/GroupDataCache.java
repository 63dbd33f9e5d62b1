/*
 * Keeps a process-wide list of GroupData objects reduced by GroupData.simple, looks them up by
 * group id, and loads missing groups through ApiGroupGetWrap. cacheGroup replaces any entry with
 * the same id, and findCachedGroup searches the list linearly. Loading does not add anything to
 * the cache: a loaded group only reaches the caller's callback.
 */
package com.melsanor.util;

import android.text.TextUtils;

import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ObjectCallback;
import app.http.callback.ApiCallback2;

public abstract class GroupDataCache {
    /**
     * There is at most one entry per group id as long as entries are added only through
     * cacheGroup.
     */
    public static final List<GroupData> groupCache = new ArrayList<>();

    public static void clearCache() {
        groupCache.clear();
    }

    public static void loadGroup(String gid) {
        // The callback is null, so the loaded result is discarded.
        loadGroupWithCallback(gid, false, null);
    }

    public static GroupData findCachedGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        for (GroupData g : groupCache) {
            if (groupId.equals(getGroupId(g))) {
                return g;
            }
        }

        return null;
    }

    public static void loadGroupWithCallback(String gid, boolean all, final ObjectCallback callback) {
        // A cache hit answers synchronously and skips the request. The all flag plays no part in
        // that lookup.
        GroupData group = findCachedGroup(gid);
        if (group != null) {
            if (callback != null) {
                callback.callback(group);
            }
            return;
        }

        ApiGroupGetWrap.getGroup(gid, false, false, all, new ApiCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(boolean fromLocal, Object data) {
                onGroupLoaded(fromLocal, (GroupData) data);
            }

            @Override
            public void onFailure(String error, String errorDesc) {
                // On failure the callback receives null, so callers must handle a null group.
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void onFinish() {
            }

            public void onGroupLoaded(boolean fromLocal, GroupData groupData) {

                if (callback != null) {
                    callback.callback(groupData);
                }
            }
        });
    }

    public static String getGroupId(GroupData data) {
        String gId = null;
        if (data != null) {
            GroupInfo groupInfo = data.groupInfo;
            if (groupInfo != null) {
                gId = groupInfo.groupId;
                // groupId is preferred, and group_id is used when it is null or empty. Without
                // groupInfo, null is returned and cacheGroup stores nothing.
                if (TextUtils.isEmpty(gId)) {
                    gId = data.groupInfo.group_id;
                }
            }
        }
        return gId;
    }

    public static void cacheGroup(GroupData data) {
        String gId = GroupDataCache.getGroupId(data);
        if (TextUtils.isEmpty(gId)) {
            return;
        }

        GroupData cachedData = findCachedGroup(gId);
        if (cachedData != null) {
            groupCache.remove(cachedData);
        }

        // The stored object is GroupData.simple(data), not data itself, so later lookups return
        // that object rather than the caller's instance.
        groupCache.add(GroupData.simple(data));
    }
}
