/*
 * Handles the Flutter call "applyLanguageLocally" by reading a locale code from the request,
 * switching the app language, marking the display configuration as changed and posting an event.
 * It then fetches the profile again, and its callback starts the "/update_person_info" task on
 * success. Every other method falls through to the base dispatcher. Each exit of applyLanguage
 * replies success to Flutter, including when the code is missing or unknown.
 */
package com.melsanor.profile

import com.library.util.LanguageUtil
import com.sankuai.waimai.router.Router
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.http.HttpRequestData
import com.melsanor.http.api.body.profile.ApiProfileGetWrap
import com.melsanor.model.TeacherBean
import com.melsanor.util.MemoryStore
import app.event.EmptyPlaceholder
import app.callbacks.TaskRunner
import app.http.callback.ApiCallback2
import app.flutter4.ResultReplier
import org.greenrobot.eventbus.EventBus

class LanguageContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        // Returning true marks the call as handled here, so the superclass never sees it.
        return if ("applyLanguageLocally" == requestData.method) {
            applyLanguage(requestData, response)
            true
        } else {
            super.dispatch(requestData, response)
        }
    }

    fun applyLanguage(
        data: RequestData,
        response: ResultReplier
    ) {
        // 1. 解析出要使用到的语言
        val langCode = data.args?.get("langCode") as? String
        // A missing or non-string langCode is not an error: Flutter still gets success and nothing
        // changes.
        if (langCode == null) {
            response.replySuccess()
            return
        }
        // 记录一下上次使用的语言
        val lastLanguage = LanguageUtil.getLanguage()
        val currentLanguage = LanguageUtil.Language.valueOf4LocaleName(langCode)
        // When the code maps to no Language, nothing is applied and success is still replied.
        if (currentLanguage == null) {
            response.replySuccess()
            return
        }

        // lastLanguage was read before this call, so the comparison below sees the language in use
        // before the switch.
        LanguageUtil.selectLanguage(application.applicationContext, true, currentLanguage, null)
        // 2. 标记显示配置已变更
        MemoryStore.getInstance().put("displayConfigChange", true)

        // 3. 发送事件通知
        EventBus.getDefault().post(EmptyPlaceholder())

        // 4. 切换了之后请求个人设定
        if (lastLanguage != currentLanguage) {
            // 切换前后语言不同时才需要调用
            HttpRequestData.httpEnterpriseContentType()
        }
        // The profile is fetched whether or not the language changed, and the reply below is sent
        // without waiting for it.
        ApiProfileGetWrap.getInstance().getProfile(true, false, ProfileUpdateCallback())
        response.replySuccess()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Only success has an effect; start, failure and finish are left empty.
     */
    class ProfileUpdateCallback : ApiCallback2<TeacherBean>() {

        override fun onStart() {
        }

        override fun onSuccess(bSuccess: Boolean, data: TeacherBean?) {
            updatePersonInfo(bSuccess, data)
        }

        override fun onFailure(code: String?, message: String?) {
        }

        override fun onFinish() {
        }

        fun updatePersonInfo(bSuccess: Boolean, data: TeacherBean?) {
            // 通知更新个人信息
            val handler = Router.getService(TaskRunner::class.java, "/update_person_info")
            // The ?. call skips the update when Router finds no service for this path.
            handler?.start()
        }

    }
}
