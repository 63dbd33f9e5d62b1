/*
 * Exam settings page: supplies the channel method name and Flutter URL, and adds the group access
 * permission to the base parameters.
 */
package com.melsanor.element.exam.moresetting

import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import setting.IntentExtractor

/**
 * 考试更多设置
 */
class ExamSettingActivity : MoreSettingActivity() {

    override fun getMoreSettingKey(): String = "examMoreSetting"

    override fun getUrlParams(): Map<String, Any> {
        val map = super.getUrlParams().toMutableMap()
        // Defaults to 1 when the intent yields no group info or the permission is null.
        map["groupAccessPermission"] = IntentExtractor.getGroupInfo(intent)?.access_permission ?: 1
        return map
    }

    override fun getUrl(): String {
        return "umu://element/exam-more-setting"
    }
}
