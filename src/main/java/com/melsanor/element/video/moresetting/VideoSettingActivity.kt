/*
 * Backs the video element's more-settings screen by supplying its route and the parameters that
 * screen is opened with. createModel reads the session info from the launch intent, sets the
 * speak-section flag and a default seconds value from the video's file duration, and builds the
 * model. getUrlParams later reads that model and those two fields, so createModel must run first,
 * because model is lateinit. An element that already has an id is passed by id alone; otherwise
 * the model's result map goes along with any non-empty like and shield tag lists.
 */
package com.melsanor.element.video.moresetting

import android.text.TextUtils
import com.library.util.NumberUtil
import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import com.melsanor.support.log.UMULog
import app.util.numeric.MathUtil
import app.jsonlist.JsonListUtil
import setting.IntentExtractor
import util.AiSubtitleCheck
import video.setting.VideoSettingModel

class VideoSettingActivity : MoreSettingActivity() {

    private lateinit var model: VideoSettingModel
    private var onlyShowSpeakSection = false
    /**
     * Starts at 1 and stays there when the intent carries no session info; createModel otherwise
     * derives it from the video's file duration.
     */
    private var defaultValueOfSeconds = 1

    override fun getUrl(): String {
        return "umu://element/video-more-setting"
    }

    override fun getUrlParams(): MutableMap<String, Any> {
        val sessionId = this.model.getElementId()
        // An existing element is passed by its id
        if (!TextUtils.isEmpty(sessionId)) {
            // Only the id is sent here, so any temporary tags the model holds are not included in
            // this branch.
            return mutableMapOf(
                Pair("sessionId", sessionId!!),
                Pair("onlyShowSpeakSection", AiSubtitleCheck.toBinStr(onlyShowSpeakSection)),
                Pair("defaultValueOfSeconds", defaultValueOfSeconds),
            )
        }

        // Otherwise the session data is passed together with the temporary keyword lists
        val likeList = this.model.getLikeTags()
        val shieldList = this.model.getShieldTags()
        UMULog.d("VideoSettingModel", "tags $likeList $shieldList")
        // toMutableMap makes a new map, so the keyword keys below are added to a copy and not to
        // the model's own result map.
        val map = model.getResultMap().toMutableMap()
        model.getLikeTags()?.let {
            // An empty tag list is skipped, so the key is left out of the map entirely rather than
            // sent as an empty list.
            it.toList().takeIf { tags -> tags.isNotEmpty() }?.let { list ->
                val likeTags = JsonListUtil.toMapList(list)
                map["temporarySpecifyKeywords"] = likeTags
            }
        }
        model.getShieldTags()?.let {
            it.toList().takeIf { tags -> tags.isNotEmpty() }?.let { list ->
                val shieldTags = JsonListUtil.toMapList(list)
                map["temporaryBlockKeywords"] = shieldTags
            }
        }

        return mutableMapOf(
            Pair("sessionMap", map),
            Pair("onlyShowSpeakSection", AiSubtitleCheck.toBinStr(onlyShowSpeakSection)),
            Pair("defaultValueOfSeconds", defaultValueOfSeconds),
        )
    }

    override fun getMoreSettingKey(): String {
        return "elementVideoSetting"
    }

    override fun createModel(): VideoSettingModel {
        val sessionInfo = IntentExtractor.getSessionInfo(intent)
        if (sessionInfo != null) {
            // Edit-route sessions limit the screen to the speak section.
            onlyShowSpeakSection = sessionInfo.isEditRout
            val duration = sessionInfo.extend?.videoResourceInfoE?.file_duration
            // The duration string is parsed as a float, then converted to an int and bounded below
            // by 1.
            defaultValueOfSeconds = MathUtil.coerceAtLeast(1, NumberUtil.parseInt(NumberUtil.parseFloat(duration)))
        }
        // The model is built even when sessionInfo is null, in which case it receives null element
        // data.
        model = VideoSettingModel(sessionInfo?.toElementDataBean())

        UMULog.d("VideoSetting", "params : $onlyShowSpeakSection $defaultValueOfSeconds")

        return model
    }
}
