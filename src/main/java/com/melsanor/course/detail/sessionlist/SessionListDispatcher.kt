/*
 * Uses useNew to choose, on each call, between loadGroupPage or loadChapterPage and the fetch
 * functions of SessionListLoader, passing every argument through unchanged. JvmName exposes both
 * functions to Java as static methods of SessionListDispatcher.
 */
@file:JvmName("SessionListDispatcher")

package com.melsanor.course.detail.sessionlist

import com.melsanor.bean.GroupElement
import java.util.function.BiConsumer

// 按开关分流：新代码（SessionListHelper）/ 旧代码（原回调路径）。

fun loadGroupElements(
    useNew: Boolean,
    groupId: String,
    page: Int,
    failNonBlocking: Boolean,
    callback: BiConsumer<Int, List<GroupElement>?>
) {
    if (useNew) {
        loadGroupPage(groupId, page, failNonBlocking, callback)
    } else {
        // The fetch path here always gets skipMergePhase false, so loadSessionDetails runs before
        // the callback.
        fetchGroupElements(groupId, page, failNonBlocking, false, callback)
    }
}

fun loadChapterElements(
    useNew: Boolean,
    chapterId: String,
    groupId: String,
    page: Int,
    failNonBlocking: Boolean,
    callback: BiConsumer<Int, List<GroupElement>?>
) {
    if (useNew) {
        loadChapterPage(chapterId, groupId, page, failNonBlocking, callback)
    } else {
        fetchChapterElements(chapterId, groupId, page, failNonBlocking, false, callback)
    }
}
