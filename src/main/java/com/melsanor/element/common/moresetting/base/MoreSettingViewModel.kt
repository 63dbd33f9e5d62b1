/*
 * Wraps a MoreSettingModel for the settings activity, exposing its element id and result map as
 * session data and forwarding save and teardown calls to it.
 */
package com.melsanor.element.common.moresetting.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.functions.Consumer as Consumer2
import com.melsanor.model.SessionData
import com.melsanor.support.log.UMULog
import app.failure.FailureConsumer.ErrorInfoBean
import setting.MoreSettingModel
import setting.SuccessCallback

class MoreSettingViewModel(private var moreSettingModel: MoreSettingModel) : ViewModel() {

    /** sessionId（如果有），与 [sessionMap] 二选一，优先使用 sessionId */
    val sessionId: String?
        get() = moreSettingModel.getElementId()

    /** 创建该页面所需的最小 Session 对象 */
    val sessionMap: Map<String, Any?>
        get() = moreSettingModel.getResultMap()

    fun getModel(): MoreSettingModel {
        return moreSettingModel
    }

    /**
     * 保存信息；参数为空时不保存并返回 false
     * @param onStart 开始保存前执行的 runnable
     */
    fun saveSettings(
        args: Map<String, Any>?,
        onStart: Runnable,
        onSuccess: SuccessCallback<SessionData>,
        onFailed: Consumer2<ErrorInfoBean>
    ): Boolean {
        UMULog.d("MoreSettingViewModel", "save : $args")
        // Null or empty args, such as an empty map from Flutter, skip the model and return false;
        // any other map starts the model's save and returns true however that save ends, with the
        // outcome delivered through the callbacks.
        return if (args.isNullOrEmpty()) {
            false
        } else {
            moreSettingModel.save(args, onStart, onSuccess, onFailed)
            true
        }
    }

    fun onDestroy() {
        moreSettingModel.onDestroy()
    }

}
