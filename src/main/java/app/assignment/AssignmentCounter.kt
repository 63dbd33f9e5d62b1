/*
 * Looks up an objId in the inherited recyclerView list of ContentItem and returns its objType as
 * Int, deferring to FollowingContentManager when no item matches.
 */
package app.assignment

import com.melsanor.mitaren.common.model.FollowingContentManager
import com.melsanor.mitaren.common.model.FollowingContentType

class AssignmentCounter: FollowingContentManager(FollowingContentType.ASSIGNMENTS) {

    override fun getTypeValue(objId: String): Int {
        val contentItems = recyclerView as List<ContentItem>
        contentItems.forEach {
            if (it.objId == objId) {
                return it.objType.toInt()
            }
        }
        return super.getTypeValue(objId)
    }
}
