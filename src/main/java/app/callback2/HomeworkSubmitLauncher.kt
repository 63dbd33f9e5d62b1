/*
 * Opens the right homework submit screen after loading the element's data. The progress indicator
 * is shown when the request starts and hidden when it ends. openSubmitById loads only the element
 * and picks the multi-local or the normal video submit activity based on speaker mode.
 * submitHomeworkById also loads resources and a homework save, then openSubmit either runs the
 * gesture-practice flow for homework type 5 or starts the submit screen through ActivityNavigator.
 * Every path except gesture practice posts a HomeworkRefreshEvent after it launches.
 */
package app.callback2

import android.app.Activity
import com.library.util.NumberUtil
import com.melsanor.activity.session.normal.show.homework.student.dialog.AIGesturePromptFullScreenDialog
import com.melsanor.activity.session.normal.show.homework.student.submit.NormalVideoHomeworkSubmitActivity
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean
import com.melsanor.activity.session.normal.show.homework.student.submit.multi.local.MultiLocalVideoSubmitActivity
import com.melsanor.bean.ElementDataBean
import com.melsanor.business.common.resource.ResourceImageBean
import com.melsanor.util.ActivityNavigator
import app.event.HomeworkRefreshEvent
import app.failure.BaseConsumer
import app.failure.FailureConsumer
import app.mivovia.data.DataProvider
import app.router3.RouterHelper
import app.session.host.CacheHolder
import gesture2.GesturePracticePresenter
import org.greenrobot.eventbus.EventBus
import ui.progress.ProgressIndicator

/**
 * 作业提交页跳转
 */
object HomeworkSubmitLauncher {

    /**
     * 跳转
     */
    private fun openSubmit(activity: Activity?, bean: ElementDataBean, resources: List<ResourceImageBean>?, limit: LimitParameterBean?, homeworkId: String?, useAi: Boolean){
        val setup = bean.setup
        // A homeworkType that parses to 5 takes the gesture branch and returns early, so no
        // refresh event is posted for it.
        if (setup != null && NumberUtil.parseInt(setup.homeworkType) == 5) {
            openGesturePractice(activity, bean, limit)
            return
        }
        // These defaults of false, false and null are passed on when setup is null.
        var aiEval = false
        var aiExpress = false
        var aiLabel: String? = null

        if(setup != null) {
            // Putting the "1" literal first means a null switch value compares as false instead of
            // throwing.
            aiEval = "1" == setup.aiSwitch
            aiExpress = "1" == bean.setup.ai_voice_check_switch
            aiLabel = bean.setup.ai_label
        }
        ActivityNavigator.startHomeworkSubmit(
            activity,
            bean.elementId,
            bean.desc,
            aiEval,
            aiExpress,
            aiLabel,
            false,
            resources,
            limit,
            bean,
            homeworkId,
            useAi,
            null
        )
        EventBus.getDefault().post(HomeworkRefreshEvent())
    }

    /**
     * AI 手势练习（作业类型 5）：站位引导之后，加载作业的手势和各自的模板，再打开手势录制页
     */
    private fun openGesturePractice(activity: Activity?, bean: ElementDataBean, limit: LimitParameterBean?) {
        // Nothing is loaded until the user clicks the prompt's pending button.
        val prompt = AIGesturePromptFullScreenDialog(activity)
        prompt.setPendingClickListener {
            prompt.dismiss()
            val practice = GesturePracticePresenter()
            // The gesture list comes from requestMould. The practices are loaded only after it
            // arrives, and FailureConsumer handles errors at both steps.
            practice.requestMould(bean.elementId).subscribe({ gestures ->
                practice.setGestureDataList(gestures as List<*>)
                practice.loadPractices(FailureConsumer(), object : BaseConsumer() {
                    override fun run() {
                        // The DataProvider is stored in CacheHolder under a fresh id, and only
                        // that id is passed as a route parameter to the record page.
                        val providerId = CacheHolder.nextId()
                        CacheHolder.getInstance().putObject(providerId, DataProvider(bean.elementId, limit, bean, practice.getPractices()))
                        RouterHelper.openUriWithParams(activity, "umu://umu/app/ai_gesture_record_page", mapOf("gesture_record_data_provider" to providerId))
                    }
                })
            }, FailureConsumer())
        }
        prompt.show()
    }

    /**
     * 通过 elementId 跳转
     */
    @JvmStatic
    fun openSubmitById(activity: Activity?, elementId: String?, progressBarOperator: ProgressIndicator){
        val submitData = HomeworkSubmitData()
        // useAI is false, so only the element request is sent.
        submitData.loadElementData(elementId, false, object: ProgressCallback {
            override fun onStart() {
                // 准备跳转
                if(submitData.isSpeakerMode()){
                    // Both branches pass request code 0 and the element loaded by success.
                    MultiLocalVideoSubmitActivity.startForResult(activity, elementId, submitData.element, 0)
                } else {
                    NormalVideoHomeworkSubmitActivity.launchForResult(activity, elementId, submitData.element, submitData.getLimitParameter(), 0)
                }
                EventBus.getDefault().post(HomeworkRefreshEvent())
            }

            override fun onProgress() {
                progressBarOperator.hideProgressBar()
            }

            override fun onEnd() {
                progressBarOperator.showProgressBar()
            }
        })
    }

    /**
     * 加载作业数据后跳转
     */
    @JvmStatic
    fun submitHomeworkById(activity: Activity?, homeworkId: String?, progressBarOperator: ProgressIndicator, useAi: Boolean){
        // The homeworkId argument is passed to loadElementData as the element id.
        val submitData = HomeworkSubmitData()
        submitData.loadElementData(homeworkId, true, object: ProgressCallback {
            // Dereferences element with !!, so this relies on success having assigned it.
            override fun onStart() {
                // 准备跳转
                openSubmit(activity, submitData.element!!, submitData.resources, submitData.getLimitParameter(), submitData.homeworkId, useAi)
            }

            override fun onProgress() {
                progressBarOperator.hideProgressBar()
            }

            override fun onEnd() {
                progressBarOperator.showProgressBar()
            }
        })
    }
}
