/*
 * Homework video settings page that adds settings to the base parameters sent to Flutter. It adds
 * student visibility and the audio-to-text setting, and it adds two score settings from the
 * element setup when the isModifiedFog extra is true.
 */
package com.melsanor.element.homework.moresetting

import account.AccountStore
import android.text.TextUtils
import com.library.util.NumberUtil
import com.melsanor.element.common.moresetting.base.MoreSettingActivity
import com.melsanor.support.log.UMULog
import pelravel.PelraVelLoader
import java.util.HashMap
import util.AiSubtitleCheck
import util.ListUtil

class HomeworkVideoSettingActivity : MoreSettingActivity() {
    companion object {
    }

    override fun getMoreSettingKey(): String {
        return "elementMivoViaHomeworkMoreSetting"
    }

    /**
     * 添加作业视频相关的设置参数
     */
    override fun getUrlParams(): Map<String, Any> {

        val params :HashMap<String, Any> = hashMapOf()
        // Base parameters go in first, so the keys added below overwrite any base entries with the
        // same name.
        params.putAll(super.getUrlParams())
        params["isVisibleToStudent"] = AiSubtitleCheck.fromBoolean(PelraVelLoader.loadPelraVel(AccountStore.getCurrent()).isVisibleToStudentPermission)

        val setup = moreSettingViewModel.getModel().element?.setup
        val aiVoiceCheckSwitch = setup?.ai_voice_check_switch
        // The audio setting is sent as an integer parsed by NumberUtil, and only when the setup
        // value is non-empty.
        if (!TextUtils.isEmpty(aiVoiceCheckSwitch)) {

            params["isShowAudio2TextSetting"] = NumberUtil.parseInt(aiVoiceCheckSwitch)
        }

        val isModifiedFog = intent.getBooleanExtra("isModifiedFog", false)

        if(isModifiedFog){
            val aiExpressivenessEvaluationFullScore = setup?.ai_expressiveness_evaluation_full_score
            // Each score is added only if ListUtil.isValid accepts it; otherwise its key is
            // omitted.
            if (ListUtil.isValid(aiExpressivenessEvaluationFullScore)) {
                params.put("modifiedExpressiveFullScore",aiExpressivenessEvaluationFullScore!!)
            }
            val modifiedFogScore = setup?.yTMYDefVal
            if (ListUtil.isValid(modifiedFogScore)) {
                params.put("modifiedFogScore",modifiedFogScore!!)
            }
        }

        UMULog.d("HomeworkVideo", "getUrlParams " + params)

        return params
    }

    override fun getUrl(): String {
        return "umu://element/ai-video-homework"
    }
}
