/*
 * Backs the questionnaire more-setting screen: it keeps the base URL parameters, adds the group
 * access permission from the launching intent, and supplies its own settings key and route.
 */
package com.melsanor.element.questionnaire.moresetting

import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import setting.IntentExtractor

class QuestionnaireSettingActivity : MoreSettingActivity() {

    override fun getUrlParams(): MutableMap<String, Any> {
        val params = super.getUrlParams().toMutableMap()
        // Falls back to 1 when the intent carries no group info or that info has no
        // access_permission.
        val groupAccessPermission = IntentExtractor.getGroupInfo(intent)?.access_permission?: 1
        params["groupAccessPermission"] = groupAccessPermission
        return params
    }

    override fun getMoreSettingKey(): String {
        return "elementQuestionnaireSetting"
    }

    override fun getUrl(): String {
        return "umu://element/questionnaire-more-setting"
    }
}
