package keywords

import com.melsanor.bean.ElementDataBean
import com.melsanor.bean.ElementSetupBean
import com.melsanor.bean.homework.KeywordTag
import app.jsonlist.JsonListUtil
import setting.MoreSettingModel

/**
 * The settings of an element that carries keywords (document, question, talk): the keywords to
 * look for and the ones to block, kept in the element's setup until the element is saved.
 */
class WithKeywordsModel(bean: ElementDataBean?) : MoreSettingModel(bean) {

    /**
     * The settings page answers the keyword lists under the same names it is given them; an
     * absent list clears the setup's one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setResponse(map: Map<*, *>) {
        super.setResponse(map)
        // An answer without a setup leaves none in the element; one is made, as on init.
        if (element!!.setup == null) {
            element!!.setup = ElementSetupBean()
        }
        element!!.setup.likeTags = JsonListUtil.toObjectList(map["temporarySpecifyKeywords"] as MutableList<Any?>?, KeywordTag::class.java) as List<KeywordTag>
        element!!.setup.shieldTags = JsonListUtil.toObjectList(map["temporaryBlockKeywords"] as MutableList<Any?>?, KeywordTag::class.java) as List<KeywordTag>
    }

    fun getTemporarySpecifyKeywords(): List<KeywordTag>? {
        return element!!.setup.likeTags
    }

    fun getTemporaryBlockKeywords(): List<KeywordTag>? {
        return element!!.setup.shieldTags
    }
}
