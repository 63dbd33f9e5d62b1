/*
 * Adapts a ContentItem into a list item of type 104, exposing its fields as counts, ids, a cover
 * URL and flags.
 */
package course.item

import app.assignment.ContentItem
import com.library.util.NumberUtil
import imageload.ImageUrlRules
import listpage.BaseItem

class LearningItem(val data: ContentItem) : BaseItem() {
    init {
        type = ITEM_TYPE
    }

    fun getViewCount(): Int {
        // Counts are stored as strings and parsed through NumberUtil.
        return NumberUtil.parseInt(data.subObjCount)
    }

    fun getObjId(): String {
        return data.objId
    }

    fun getId(): String {
        return data.id
    }

    fun getCommentCount(): Int {
        return NumberUtil.parseInt(data.joinCount)
    }

    fun getCoverUrl(type: Int): String {
        // A positive type asks ImageUrlRules for a width-adjusted URL; zero or below returns photo
        // unchanged and throws if it is null.
        return if (type > 0) ImageUrlRules.appendWidthUrl(data.photo, type) else data.photo!!
    }

    fun getName(): String? {
        return data.shareUrl
    }

    fun getDescription(): String? {
        return data.title
    }

    fun isVideo(): Boolean {
        return data.objType == "3"
    }

    fun isSelectable(): Boolean {
        return data.isTop()
    }

    companion object {
        const val ITEM_TYPE = 104
    }
}
