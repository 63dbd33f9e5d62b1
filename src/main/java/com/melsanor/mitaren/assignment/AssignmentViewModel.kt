/*
 * View model for followed assignments, starting from a new AssignmentCounter. It passes on only
 * follow events of type ASSIGNMENTS and wraps each ContentItem in a LearningItem for the list.
 */
package com.melsanor.mitaren.assignment

import app.assignment.AssignmentCounter
import app.assignment.ContentItem
import app.following.FollowingItem
import com.melsanor.mitaren.common.FollowingContentViewModel
import com.melsanor.mitaren.common.model.FollowingContentType
import course.item.LearningItem

internal class AssignmentViewModel : FollowingContentViewModel<ContentItem, AssignmentCounter, LearningItem>(
    AssignmentCounter()
) {
    override fun onFollowed(event: FollowingItem) {
        if (event.type == FollowingContentType.ASSIGNMENTS) {
            super.onFollowed(event)
        }
    }

    override fun toItemModel(data: ContentItem): LearningItem {
        return LearningItem(data)
    }
}
