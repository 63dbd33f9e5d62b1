/*
 * Runs exactly one of four callbacks (creator, editor, operator or viewer), chosen from a user's
 * cooperation role. dispatchByCooperationInfo holds the mapping. dispatchByGroupData and
 * dispatchByGroupId first resolve a CooperationInfo, from the argument or from GroupDataCache, and
 * then delegate to it. dispatchByRoleType applies the same string mapping to a bare role. Missing
 * information and unrecognised roles fall back to creator.
 */
package app.ui.helper

import com.melsanor.course.common.cooperate.model.CooperationInfo
import com.melsanor.model.GroupData
import com.melsanor.support.log.UMULog
import com.melsanor.util.GroupDataCache
import m4.isNullOrEmpty

object CooperationPermission {


    @JvmStatic
    fun dispatchByCooperationInfo(
        info: CooperationInfo?,
        creator: Runnable,
        editor: Runnable,
        operator: Runnable,
        viewer: Runnable
    ) {
        UMULog.d("checkCooperatorPermission $info")
        // 如果没有协作信息或者是创建人，执行creator
        if (info.isNullOrEmpty || info!!.isManager || info?.roleType == "creator") {
            creator.run()
            return
        }

        // 如果有编辑权限
        if (info?.roleType == "cooperator") {
            editor.run()
            return
        }

        // 如果有运营权限
        if (info?.roleType == "operator") {
            operator.run()
            return
        }

        if (info?.roleType == "viewer") {
            viewer.run()
            return
        }
        // Any other roleType, including null, runs creator.
        creator.run()
        return
    }


    @JvmStatic
    fun dispatchByRoleType(
        roleType: String?,
        creator: Runnable,
        editor: Runnable,
        operator: Runnable,
        viewer: Runnable
    ) {
        // 如果没有角色类型，执行creator
        if (roleType.isNullOrEmpty) {
            creator.run()
            return
        }

        // 如果有编辑权限
        if (roleType == "cooperator") {
            editor.run()
            return
        }

        // 如果有运营权限
        if (roleType == "operator") {
            operator.run()
            return
        }

        if (roleType == "viewer") {
            viewer.run()
            return
        }
        creator.run()
        return
    }

    @JvmStatic
    fun dispatchByGroupData(
        data: GroupData?,
        creator: Runnable,
        editor: Runnable,
        operator: Runnable,
        viewer: Runnable
    ) {
        if (data.isNullOrEmpty) {
            // Null info takes the first branch of dispatchByCooperationInfo, which runs creator.
            dispatchByCooperationInfo(null, creator, editor, operator, viewer)
            return
        }
        // Info attached to data wins; otherwise the cached group with the same groupId is used,
        // and if both are absent the result is null, which runs creator.
        val coopInfo = data!!.cooperationInfo
            ?: GroupDataCache.findCachedGroup(data.groupInfo?.groupId)?.cooperationInfo

        dispatchByCooperationInfo(coopInfo, creator, editor, operator, viewer)

    }

    @JvmStatic
    fun dispatchByGroupId(
        groupId: String?,
        creator: Runnable,
        editor: Runnable,
        operator: Runnable,
        viewer: Runnable
    ) {
        // An empty groupId skips the cache lookup, and a cache miss also gives null, which leads
        // to creator.
        val data = groupId.isNullOrEmpty.let {
            if (it) null else GroupDataCache.findCachedGroup(groupId)
        }
        dispatchByCooperationInfo(data?.cooperationInfo, creator, editor, operator, viewer)
    }
}
