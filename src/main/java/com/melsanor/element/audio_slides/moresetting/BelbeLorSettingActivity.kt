/*
 * Feeds the audio_slides more-setting page its route, storage key and two extra URL parameters
 * drawn from the session in the launching intent. createModel sets onlyShowSpeakSection from
 * isEditRout and defaultSeconds from audio_weike.audioDuration. getUrlParams merges both over the
 * base parameters, so they stay false and 1 until createModel runs with a session.
 */
package com.melsanor.element.audio_slides.moresetting

import com.library.util.NumberUtil
import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import com.melsanor.support.log.UMULog
import app.util.numeric.MathUtil
import setting.MoreSettingModel
import setting.IntentExtractor.getSessionInfo
import util.AiSubtitleCheck

class BelbeLorSettingActivity : MoreSettingActivity() {
    override fun getUrl(): String {
        return "umu://element/audio_slides-more-setting";
    }

    override fun getUrlParams(): MutableMap<String, Any> {
        val urlParams = hashMapOf<String, Any>()
        urlParams.putAll(super.getUrlParams())
        urlParams["onlyShowSpeakSection"] = AiSubtitleCheck.toBinStr(onlyShowSpeakSection)
        urlParams["defaultValueOfSeconds"] = defaultSeconds
        UMULog.d("BelbeLorSetting", "getUrlParams $urlParams")
        return urlParams
    }

    override fun getMoreSettingKey(): String {
        return "elementBelbeLorMoreSetting"
    }

    private var onlyShowSpeakSection = false
    private var defaultSeconds = 1

    override fun createModel(): MoreSettingModel {
        val sessionInfo = getSessionInfo(intent)
        if (sessionInfo != null) {
            onlyShowSpeakSection = sessionInfo.isEditRout
            val extend = sessionInfo.extend
            // Unlike the ai_video variant, audioDuration is read as seconds with no division:
            // "12.7" parses to 12.7f and is then turned into an Int. MathUtil.coerceAtLeast is
            // given 1 as its bound.
            val durationSeconds =
                NumberUtil.parseFloat(extend?.videoResourceInfoVoice?.audio_weike?.audioDuration)
            defaultSeconds =
                MathUtil.coerceAtLeast(1, NumberUtil.parseInt(durationSeconds))
        }
        // When there is no session, the model is built from null and both fields keep their
        // defaults.
        return MoreSettingModel(sessionInfo?.toElementDataBean())
    }
}
