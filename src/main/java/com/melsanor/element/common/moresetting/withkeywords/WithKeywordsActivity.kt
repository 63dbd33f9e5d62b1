/*
 * Extends the settings base so that the model is a WithKeywordsModel built from the intent's
 * element and the Flutter parameters carry temporary keyword lists. createModel stores the model
 * in a field before returning it, and getUrlParams reads that field. getUrlParams sends only the
 * session id when one exists. Otherwise it sends the model's result map, extended with any
 * non-empty keyword lists converted by JsonListUtil.
 */
package com.melsanor.element.common.moresetting.withkeywords

import android.text.TextUtils
import com.melsanor.bean.ElementDataBean
import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import com.melsanor.support.log.UMULog
import app.jsonlist.JsonListUtil
import keywords.WithKeywordsModel
import setting.IntentExtractor

/**
 * 具备 keywords 关键字的更多设置页面基类
 */
abstract class WithKeywordsActivity : MoreSettingActivity() {

    /**
     * Assigned in createModel, which MoreSettingActivity.onCreate calls, so it is set before
     * getUrlParams reads it.
     */
    protected lateinit var model: WithKeywordsModel

    /**
     * 添加临时的 keywords
     */
    override fun getUrlParams(): Map<String, Any> {

        // 存在 sessionId 时只传 sessionId
        val elementId = model.getElementId()
        if (!TextUtils.isEmpty(elementId)) {
            return mapOf("sessionId" to elementId!!)
        }

        val selectTags = model.getTemporarySpecifyKeywords()
        val blockTags = model.getTemporaryBlockKeywords()

        UMULog.d("WithKeywordsModel", "tags $selectTags $blockTags")

        val map = model.getResultMap().toMutableMap()

        var temporarySpecifyKeywords = model.getTemporarySpecifyKeywords()?.toList()
        // An empty list becomes null, so the key is left out rather than sent as an empty list.
        temporarySpecifyKeywords = if (temporarySpecifyKeywords.isNullOrEmpty()) null else temporarySpecifyKeywords
        if (temporarySpecifyKeywords != null) {
            map["temporarySpecifyKeywords"] = JsonListUtil.toMapList(temporarySpecifyKeywords)
        }

        var temporaryBlockKeywords = model.getTemporaryBlockKeywords()?.toList()
        temporaryBlockKeywords = if (temporaryBlockKeywords.isNullOrEmpty()) null else temporaryBlockKeywords
        if (temporaryBlockKeywords != null) {
            map["temporaryBlockKeywords"] = JsonListUtil.toMapList(temporaryBlockKeywords)
        }

        return mapOf("sessionMap" to map)
    }

    override fun createModel(): WithKeywordsModel {
        val element: ElementDataBean? = IntentExtractor.getElementFromSession(intent)
        model = WithKeywordsModel(element)
        return model
    }
}
