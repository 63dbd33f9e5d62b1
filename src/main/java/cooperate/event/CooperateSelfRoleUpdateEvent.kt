/*
 * Event carrying a group id and its cooperation info; the id is exposed only through getGroupId.
 */
package cooperate.event

import com.melsanor.course.common.cooperate.model.CooperationInfo

/**
 * 自身角色更新的event
 */
class CooperateSelfRoleUpdateEvent(private val groupId: String, val cooperationInfo: CooperationInfo) {

    fun getGroupId(): String {
        return groupId
    }

    override fun toString(): String {
        return "CooperateSelfRoleUpdateEvent(groupId='$groupId', cooperationInfo=$cooperationInfo)"
    }

}
