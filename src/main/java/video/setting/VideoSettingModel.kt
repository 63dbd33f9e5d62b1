/*
 * Extends MoreSettingModel with video keyword tags. setResponse lets the parent handle the
 * response map first, then converts the temporary specify and block keyword lists into KeywordTag
 * lists stored on element.setup. The getters return whatever those setup fields currently hold.
 */
package video.setting

import com.melsanor.bean.ElementDataBean
import com.melsanor.bean.homework.KeywordTag
import com.melsanor.support.log.UMULog
import app.jsonlist.JsonListUtil
import setting.MoreSettingModel

/**
 * 视频的set
 */
class VideoSettingModel(bean: ElementDataBean?) : MoreSettingModel(bean) {

    @Suppress("UNCHECKED_CAST")
    override fun setResponse(map: Map<*, *>) {
        // The parent runs first; the tag fields below are then written onto element.
        super.setResponse(map)
        // These four values are read only for the debug log line.
        val elementId = map["element_id"]
        val isRequireRet = map["is_require"]
        val likeTagsRet = map["temporarySpecifyKeywords"]
        val shieldKeywordRet = map["temporaryBlockKeywords"]
        UMULog.d("VideoSettingModel", "backFill start $elementId $isRequireRet $likeTagsRet $shieldKeywordRet")

        // The raw map value is cast to a list and converted to KeywordTag objects. element!!
        // throws if element is null.
        element!!.setup.likeTags = JsonListUtil.toObjectList(map["temporarySpecifyKeywords"] as MutableList<Any?>?, KeywordTag::class.java) as List<KeywordTag>
        element!!.setup.shieldTags = JsonListUtil.toObjectList(map["temporaryBlockKeywords"] as MutableList<Any?>?, KeywordTag::class.java) as List<KeywordTag>

        UMULog.d("VideoSettingModel", "" +
                "backFill end ${element!!.elementId} ${element!!.isRequire} ${element!!.setup.likeTags} ${element!!.setup.shieldTags}")
    }

    /**
     * Returns the setup's likeTags, which setResponse overwrites.
     */
    fun getLikeTags(): List<KeywordTag>? {
        return element!!.setup.likeTags
    }

    fun getShieldTags(): List<KeywordTag>? {
        return element!!.setup.shieldTags
    }
}
