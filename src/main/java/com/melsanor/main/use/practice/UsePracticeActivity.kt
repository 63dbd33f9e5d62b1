/*
 * Serves Flutter calls for uploading or starting a practice video and replies to Flutter once an
 * element update arrives over EventBus. dispatch keeps the caller's ResultReplier in
 * pendingResponse, then either opens homework submission directly or loads the element and shows a
 * prompt dialog that leads to the submit screen. onCreate registers the Flutter handlers of
 * several routed services and creates an EventReceiver. The receiver forwards ElementUpdateEvent
 * on the main thread to the activity, whose handler calls replySuccess on the stored replier.
 * onDestroy unregisters that receiver, so onCreate must have run first.
 */
package com.melsanor.main.use.practice

import android.os.Bundle
import callback.BooleanCallback
import app.flutter4.ResultReplier
import com.library.util.OS
import com.sankuai.waimai.router.Router
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean
import com.melsanor.base.FlutterTransparentActivity
import com.melsanor.bean.ElementDataBean
import com.melsanor.business.common.ai.business.view.MivoViaPromptFullScreenDialog
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.service.DownloadService
import com.melsanor.service.ElementService
import com.melsanor.service.GroupService
import com.melsanor.service.PhotoService
import com.melsanor.service.VideoService
import com.melsanor.support.log.UMULog
import com.melsanor.util.NavigationUtil
import event.ElementUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.callback2.HomeworkSubmitData
import app.callback2.HomeworkSubmitLauncher
import app.callback2.ProgressCallback
import org.greenrobot.eventbus.ThreadMode
import ui.progress.ProgressIndicator

class UsePracticeActivity : FlutterTransparentActivity(), ProgressIndicator {
    /**
     * Created lazily by showProgressBar and reused after that, it stays null until the bar is
     * first shown.
     */
    private var progressDialog: ProgressIndicator.ActivityProgressBar? = null

    /**
     * Holds the replier of the most recent upload or start request. Each new request replaces it,
     * and it is not cleared after a reply.
     */
    private var pendingResponse: ResultReplier? = null
    /**
     * Set in onCreate and read in onDestroy. Its registration on EventBus is what routes
     * ElementUpdateEvent to this activity.
     */
    lateinit var eventReceiver: EventReceiver

    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        if (super.dispatch(requestData, response)) return true
        val method = requestData.method
        when (method) {
            //上传视频
            "umu://use/practice/upload/video" -> {
                // The reply is deferred: true is returned now, and the stored replier answers
                // later, when an ElementUpdateEvent arrives.
                pendingResponse = response
                requestData.args?.let {
                    // Args without obj_id give a null id that is passed on unchanged. Null args
                    // skip the call but still return true.
                    val elementId = it["obj_id"] as String?
                    UMULog.d("uploadVideo", "elementId$elementId")
                    // This activity is passed both as the context and as the ProgressIndicator.
                    HomeworkSubmitLauncher.openSubmitById(this, elementId, this)
                }
                return true
            }

            //开始练习
            "umu://use/start/practice" -> {
                pendingResponse = response
                requestData.args?.let {
                    val elementId = it["obj_id"] as String?
                    UMULog.d("startPractice", "elementId$elementId")
                    val data = HomeworkSubmitData()
                    // loadElementData reports back through the callback. onStart reads element
                    // with !!, so it throws if no element has been loaded into data.
                    data.loadElementData(
                        elementId,
                        true,
                        object : ProgressCallback {
                            override fun onStart() {
                                showAiPromptDialog(
                                    data.element!!,
                                    data.resources,
                                    data.getLimitParameter(),
                                    data.homeworkId
                                )
                            }

                            override fun onProgress() {
                                hideProgressBar()
                            }

                            override fun onEnd() {
                                showProgressBar()
                            }
                        })
                }
                return true
            }
        }
        return false
    }

    private fun showAiPromptDialog(
        element: ElementDataBean,
        resources: List<*>?,
        limitParameter: LimitParameterBean?,
        homeworkId: String?
    ) {
        // Both flags stay false and the alert text stays null when element.setup is null.
        // Otherwise each switch is on only when its field equals the string "1".
        var aiSwitch = false
        var aiVoiceSwitch = false
        var alertStr: String? = null
        if (element.setup != null) {
            aiSwitch = ("1" == element.setup.aiSwitch)
            aiVoiceSwitch = ("1" == element.setup.ai_voice_check_switch)
            alertStr = element.setup.ai_label
        }

        // The callback captures the flags and the load results, so the dialog only has to supply
        // isReRecord. The true argument and the trailing null are fixed values.
        val videoListener =
            BooleanCallback { isReRecord: Boolean ->
                NavigationUtil.startHomeworkSubmit(
                    getActivity(),
                    element.elementId,
                    element.desc,
                    aiSwitch,
                    aiVoiceSwitch,
                    alertStr,
                    true,
                    resources,
                    limitParameter,
                    element,
                    homeworkId,
                    isReRecord,
                    null
                )
            }
        val promptDialog = MivoViaPromptFullScreenDialog(getActivity())
        promptDialog.setListener { isReRecord: Boolean ->
            videoListener.invoke(isReRecord)
            // Navigation starts first, and the dialog is dismissed 200 ms later through a delayed
            // run rather than at once.
            OS.delayRun({ promptDialog.dismiss() }, 200L)
        }
        promptDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册各 service 的 flutter 处理器
        channelHandler.registerHandler(
            Router.getService(PhotoService::class.java).flutterHandler
        )
        channelHandler.registerHandler(
            Router.getService(VideoService::class.java).flutterHandler
        )
        channelHandler.registerHandler(
            Router.getService(GroupService::class.java).flutterHandler
        )
        channelHandler.registerHandler(
            Router.getService(ElementService::class.java).flutterHandler
        )
        channelHandler.registerHandler(
            Router.getService(DownloadService::class.java).flutterHandler
        )
        // The receiver registers on the default EventBus in its init block and must be paired with
        // the unregister call in onDestroy.
        eventReceiver = EventReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering removes EventBus's reference to the receiver, and through it to this
        // activity, once the activity is destroyed.
        eventReceiver.unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ElementUpdateEvent) {
        // Replies success to the stored request, if there is one. The event's contents are not
        // read.
        pendingResponse?.replySuccess()
    }

    override fun showProgressBar() {
        // Example: the first call creates the bar and shows it, and later calls reuse the same
        // instance.
        if (progressDialog == null) {
            progressDialog = ProgressIndicator.ActivityProgressBar(this)
        }
        progressDialog!!.showProgressBar()
    }

    override fun hideProgressBar() {
        // Does nothing when the bar was never created.
        progressDialog?.hideProgressBar()
    }

    /**
     * Subscribes on the activity's behalf. EventBus delivers ElementUpdateEvent to it on the main
     * thread, and it forwards the event to the activity's handler.
     */
    class EventReceiver(private val activity: UsePracticeActivity) {
        fun unregister() {
            EventBus.getDefault().unregister(this)
        }

        init {
            EventBus.getDefault().register(this)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: ElementUpdateEvent) {
            activity.onEventMainThread(event)
        }
    }
}
