/*
 * Handles Flutter's request to link a practice to a channel, publishes the choice over EventBus
 * and then closes itself. dispatch reads a sync flag and two JSON strings, then takes one of four
 * branches: load the full element and post it, post the parsed relation params, post params built
 * from the element id, or post nothing. Every branch except a failed element load ends by posting
 * CompletionEvent. EventReceiver forwards that event on the main thread to onEventMainThread,
 * which calls finish(). The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.melsanor.main.use.relation_channel

import android.os.Bundle
import app.element.load.ElementBundle
import app.element.load.ElementLoadListener
import app.element.load.ElementLoader
import app.element.load.ElementPayload
import app.flutter4.ResultReplier
import app.homework.model.HomeworkSelectParams
import com.library.util.JsonUtil
import com.library.util.StringUtil
import com.library.util.ToastUtil
import com.melsanor.base.FlutterTransparentActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.i18n.R
import com.melsanor.support.log.UMULog
import completion.CompletionEvent
import util.ListUtil
import org.greenrobot.eventbus.ThreadMode
import lorrenix.LorreNixInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import util.AiSubtitleCheck
import ui.progress.ProgressIndicator

/**
 * 关联渠道页面
 */
class RelationChannelActivity : FlutterTransparentActivity(), ProgressIndicator {
    private var pendingResponse: ResultReplier? = null

    /**
     * Created lazily by showProgressBar, it stays null until an element load first starts.
     */
    private var progressDialog: ProgressIndicator.ActivityProgressBar? = null
    lateinit var eventReceiver: EventReceiver

    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        if (super.dispatch(requestData, response)) return true
        when (requestData.method) {
            "associatedPracticeChannel" -> {
                pendingResponse = response
                requestData.args?.let {
                    // A missing sync_practice_setup counts as 0 before
                    // AiSubtitleCheck.isSyncEnabled decides whether to take the sync branch.
                    val syncSetup = it["sync_practice_setup"] as Int?
                    val switch = AiSubtitleCheck.isSyncEnabled(
                        syncSetup ?: 0
                    )
                    // Both values arrive as JSON strings and are parsed with JsonUtil.Json2Object.
                    // The parsed relation params are used only when the sync branch is not taken.
                    val practiceInfoVal = it["practice_info"] as String?
                    val practiceRelationVal = it["practice_relation_info"] as String?
                    val practiceInfo =
                        JsonUtil.Json2Object(
                            practiceInfoVal,
                            LorreNixInfo::class.java
                        )
                    val practiceRelationInfo =
                        JsonUtil.Json2Object(
                            practiceRelationVal,
                            HomeworkSelectParams::class.java
                        )
                    //选中名称
                    val name = StringUtil.parseNonNullString(practiceInfo?.name)
                    // Both name and elementId come from practice_info. elementId decides whether
                    // the first and third branches below are taken.
                    val elementId = StringUtil.parseNonNullString(practiceInfo?.practiceObjId)

                    //判断是同步关联还是只关联id
                    UMULog.d("RelationChannelData", "args $it")
                    UMULog.d("RelationChannelData", "practiceInfoVal $practiceInfoVal")
                    UMULog.d("RelationChannelData", "practiceRelationVal $practiceRelationVal")
                    UMULog.d("RelationChannelData", "id-name $elementId $name")
                    // Branch order matters. Sync with a valid id loads the element; otherwise
                    // parsed relation params win over a bare id; with neither, only the completion
                    // event is posted. Example: with sync off and both practice_relation_info and
                    // an id present, the second branch runs and shows no toast.
                    if (switch && ListUtil.isValid(elementId)) {
                        val elementLoader = ElementLoader()
                        // The element loads through the listener, and the page closes only after
                        // onSuccess posts the completion event.
                        elementLoader.loadElement(
                            elementId,
                            object : ElementLoadListener {
                                override fun onStart() {
                                    showProgressBar()
                                }

                                // On failure the progress bar is hidden and a non-empty message is
                                // shown as a toast. No CompletionEvent is posted, so the page
                                // stays open.
                                override fun onFailure(code: String?, msg: String?) {
                                    hideProgressBar()
                                    msg?.takeIf { it.isNotEmpty() }?.let { ToastUtil.showText(it) }
                                }

                                override fun onSuccess() {
                                    hideProgressBar()
                                    // The loader's results are read after success and bundled with
                                    // params built from elementId, together with the chosen name.
                                    val elementData = elementLoader.elementData
                                    val templateData = elementLoader.templateData
                                    val parentInfo = elementLoader.parentInfo
                                    val isChild = elementLoader.isTemplateParent
                                    val resources = elementLoader.resources
                                    val keywords = elementLoader.keywords
                                    UMULog.d(
                                        "ASSOCIATED_PRACTICE",
                                        "SyncSetup $elementData $templateData $resources $keywords $parentInfo $isChild"
                                    )
                                    ToastUtil.showText(
                                        getString(R.string.relation_successful)
                                    )
                                    // The full payload is posted on the default EventBus before
                                    // CompletionEvent is posted.
                                    EventBus.getDefault().post(
                                        ElementPayload(
                                            ElementBundle(
                                                elementData,
                                                resources,
                                                templateData,
                                                parentInfo,
                                                isChild,
                                                keywords
                                            ),
                                            HomeworkSelectParams(elementId),
                                            name
                                        )
                                    )
                                    postCompletionEvent();
                                }
                            }
                        )
                    } else if (practiceRelationInfo != null) {
                        // The relation params parsed from Flutter are posted as they are, with no
                        // element bundle and no toast.
                        EventBus.getDefault().post(
                            ElementPayload(
                                null,
                                practiceRelationInfo,
                                name
                            )
                        )
                        postCompletionEvent();
                    } else if (ListUtil.isValid(elementId)) {
                        //非同步关联
                        EventBus.getDefault().post(
                            ElementPayload(
                                null,
                                HomeworkSelectParams(elementId),
                                name
                            )
                        )
                        // The bare-id branch posts params built from elementId with no bundle and
                        // shows the same success toast as the sync branch.
                        ToastUtil.showText(getString(R.string.relation_successful))
                        postCompletionEvent();
                    } else {
                        // With no sync, no relation params and no valid id, only the completion
                        // event is posted, and it still closes the page.
                        postCompletionEvent()
                    }
                    // This runs right after a branch is chosen, so in the sync branch it logs
                    // before the element load has finished.
                    UMULog.d(
                        "ASSOCIATED_PRACTICE",
                        "flutter back $switch $name $elementId"
                    )
                }
                return true
            }
        }
        return false
    }

    //完成事件
    private fun postCompletionEvent() {
        // The event goes to every subscriber of the default EventBus, not only to this activity's
        // receiver.
        EventBus.getDefault().post(CompletionEvent());
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with EventBus so that CompletionEvent reaches this activity through the
        // receiver.
        eventReceiver = EventReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering removes EventBus's reference to the receiver and, through it, to this
        // activity.
        eventReceiver.unregister()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CompletionEvent?) {
        // Any CompletionEvent on the default bus closes the page, whoever posted it.
        finish()
    }

    override fun showProgressBar() {
        if (progressDialog == null) {
            // Created on first use and reused for every later show.
            progressDialog = ProgressIndicator.ActivityProgressBar(this)
        }
        progressDialog!!.showProgressBar()
    }

    override fun hideProgressBar() {
        // Does nothing if the bar was never created.
        progressDialog?.hideProgressBar()
    }

    /**
     * The receiver registers on EventBus in its init block and forwards CompletionEvent on the
     * main thread to the activity's handler.
     */
    class EventReceiver(private val activity: RelationChannelActivity) {
        fun unregister() {
            EventBus.getDefault().unregister(this)
        }

        init {
            EventBus.getDefault().register(this)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: CompletionEvent) {
            activity.onEventMainThread(event)
        }
    }
}
