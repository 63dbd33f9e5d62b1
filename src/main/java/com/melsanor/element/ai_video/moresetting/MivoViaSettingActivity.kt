/*
 * Feeds the ai_video slides more-setting page its route, storage key and two extra URL parameters
 * taken from the session in the launching intent. createModel reads the session, setting
 * onlyShowSpeakSection from isEditRout and defaultSeconds from the AI audio duration. getUrlParams
 * merges those two fields over the base parameters, so it reports false and 1 unless createModel
 * has already run with a session.
 */
package com.melsanor.element.ai_video.moresetting

import com.library.util.NumberUtil
import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import com.melsanor.support.log.UMULog
import app.util.numeric.MathUtil
import setting.MoreSettingModel
import setting.IntentExtractor.getSessionInfo
import util.AiSubtitleCheck

class MivoViaSettingActivity : MoreSettingActivity() {
    override fun getUrl(): String {
        return "umu://element/ai_video_slides-more-setting"
    }

    override fun getUrlParams(): MutableMap<String, Any> {
        val urlParams = hashMapOf<String, Any>()
        urlParams.putAll(super.getUrlParams())
        urlParams["onlyShowSpeakSection"] = AiSubtitleCheck.toBinStr(onlyShowSpeakSection)
        urlParams["defaultValueOfSeconds"] = defaultSeconds
        UMULog.d("MivoViaSetting", "getUrlParams $urlParams")
        return urlParams
    }

    override fun getMoreSettingKey(): String {
        return "elementMivoViaSlidesMoreSetting"
    }

    private var onlyShowSpeakSection = false
    /**
     * Stays 1 when the intent carries no session.
     */
    private var defaultSeconds = 1

    override fun createModel(): MoreSettingModel {
        val sessionInfo = getSessionInfo(intent)
        if (sessionInfo != null) {
            onlyShowSpeakSection = sessionInfo.isEditRout
            // The duration string is parsed as whole milliseconds and then divided by 1000.0f, so
            // "2500" gives 2.5f before it becomes an Int. MathUtil.coerceAtLeast is given 1 as its
            // bound, so a short clip still yields 1.
            val extend = sessionInfo.extend
            // 毫秒转换为秒
            defaultSeconds = MathUtil.coerceAtLeast(
                1, NumberUtil.parseInt(
                    NumberUtil.parseInt(extend?.resourceAIAudioInfo?.data?.duration) / 1000.0f
                )
            )
        }
        // With no session the model is built from null.
        return MoreSettingModel(sessionInfo?.toElementDataBean())
    }

}
