/*
 * Hosts a Flutter settings page whose data comes from a MoreSettingModel built from the launching
 * intent and wrapped in MoreSettingViewModel. getUrlParams hands Flutter either a session id or a
 * session map. When Flutter calls the method named by getMoreSettingKey, dispatch passes its
 * arguments to the view model's save and shows a progress bar while it runs. Success puts the
 * session info into an OK result and closes the page, and failure goes to onRequestFailed.
 */
package com.melsanor.element.common.moresetting.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.model.SessionData
import com.melsanor.support.log.UMULog
import app.failure.FailureConsumer.ErrorInfoBean
import ui.progress.ProgressIndicator
import app.flutter4.ResultReplier
import setting.IntentExtractor
import setting.MoreSettingModel
import setting.SuccessCallback
import java.util.HashMap

/**
 * 更多设置页面的基类。
 * 总体流程：
 * 1. IntentExtractor 工具类根据 intent 获取对应的 model
 * 2. 本 activity 根据 model 把相关信息透传至 Flutter 侧
 * 3. Flutter 侧通过 [getMoreSettingKey] 对应的方法回传设置内容，由 model 保存
 * 4. 保存完成后，把最新的 Session 信息作为结果返回并关闭页面
 */
abstract class MoreSettingActivity : FlutterDefaultLifeRecycleProxyActivity(), ProgressIndicator {

    private val logTag = "MoreSettingActivity"

    /**
     * Set once in onCreate from getMoreSettingKey; dispatch compares every channel method the base
     * class leaves unconsumed against it.
     */
    private lateinit var dataBackChannel: String

    private var progressBar: ProgressIndicator.ActivityProgressBar? = null

    lateinit var moreSettingViewModel: MoreSettingViewModel

    /** Flutter 侧回传设置数据时使用的方法名 */
    abstract fun getMoreSettingKey(): String

    protected open fun createModel(): MoreSettingModel {
        return IntentExtractor.createSettingModel(intent)
    }

    /**
     * 保存失败后回调，默认关闭页面
     */
    open fun onRequestFailed(error: ErrorInfoBean) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are assigned before super.onCreate, so any use of these lateinit fields
        // while the base class initializes finds them set instead of throwing.
        dataBackChannel = getMoreSettingKey()
        val model = createModel()
        moreSettingViewModel = MoreSettingViewModel(model)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        moreSettingViewModel.onDestroy()
    }

    override fun dispatch(requestData: RequestData, result: ResultReplier): Boolean {
        // Base-class handlers get the first chance at each call; only methods they leave
        // unconsumed reach the settings channel.
        val consume = super.dispatch(requestData, result)
        if (consume) {
            return true
        }

        val method = requestData.method

        return when (method) {
            dataBackChannel -> {
                val save = moreSettingViewModel.saveSettings(requestData.args,
                    onStart = { showProgressBar() },
                    onSuccess = object : SuccessCallback<SessionData> {
                        override fun onSuccess(session: SessionData, isSaveSync: Boolean) {
                            // For a synchronous save the bar is hidden and onSaveSucceeded runs;
                            // otherwise both are skipped, but the session result is still set and
                            // the page closes.
                            if (isSaveSync) {

                                hideProgressBar()
                                onSaveSucceeded()
                            }
                            setSessionResult(session)
                        }

                    },
                    onFailed = { error ->
                        // 保存数据失败
                        hideProgressBar()
                        onRequestFailed(error)

                    })
                // saveSettings returns false for null or empty arguments, so the page closes
                // without setting a result; the method is still reported as consumed.
                if (!save) {
                    // 没有需要更新的数据，关闭 activity
                    finish()
                }
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * 保存数据同步成功后，回调
     */
    open fun onSaveSucceeded() {

    }

    /**
     * Returns the session info to the caller under the session_info extra with RESULT_OK, then
     * finishes.
     */
    protected fun setSessionResult(session: SessionData) {
        val result = Intent()
        result.putExtra("session_info", session.sessionInfo)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * 添加 session 信息
     * @return 需要传输至 flutter 侧的参数。
     */
    override fun getUrlParams(): Map<String, Any> {
        // An empty or null sessionId falls through to sessionMap, so exactly one of the two keys
        // is sent.
        val args: MutableMap<String, Any> = HashMap()

        // 存在 sessionId 时传 sessionId，否则传 sessionMap
        if (!TextUtils.isEmpty(moreSettingViewModel.sessionId)) {
            args["sessionId"] = moreSettingViewModel.sessionId!!
        } else {
            args["sessionMap"] = moreSettingViewModel.sessionMap
        }
        UMULog.d(logTag, "getUrlParams : $args")
        return args
    }

    override fun showProgressBar() {
        val p = progressBar
        if (null == p) {
            // The bar is created on the first show and reused afterwards; hideProgressBar does
            // nothing until then.
            progressBar = ProgressIndicator.ActivityProgressBar(this)
        }
        progressBar!!.showProgressBar()
    }

    override fun hideProgressBar() {
        progressBar?.hideProgressBar()
    }

    override fun finishContainer(result: MutableMap<String, Any?>) {
        UMULog.d(logTag, "finishContainer")
    }

}
