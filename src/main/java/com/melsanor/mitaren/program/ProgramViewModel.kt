package com.melsanor.mitaren.program

import app.board.model.BoardObjectInfo
import app.board.model.LearningProgramFollowing
import app.following.FollowingItem
import com.melsanor.mitaren.common.FollowingContentViewModel
import com.melsanor.mitaren.common.model.FollowingContentType
import listpage.BaseItem

/**
 * The department board's followed learning programs; each row wraps one BoardObjectInfo.
 */
class ProgramViewModel : FollowingContentViewModel<BoardObjectInfo, LearningProgramFollowing, ProgramViewModel.ProgramItem>(
    LearningProgramFollowing()
) {
    /**
     * Follow events arrive for every content type; only learning programs change this list.
     */
    override fun onFollowed(event: FollowingItem) {
        if (event.type == FollowingContentType.LEARNING_PROGRAM) {
            super.onFollowed(event)
        }
    }

    override fun toItemModel(item: BoardObjectInfo): ProgramItem = ProgramItem(item)

    class ProgramItem(val data: BoardObjectInfo) : BaseItem() {
        init {
            type = ITEM_TYPE
        }

        companion object {
            const val ITEM_TYPE = 105
        }
    }
}
