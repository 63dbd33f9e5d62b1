/*
 * Flutter container for choosing a session template. It adds the SessionTemplateChannel handler to
 * channelHandler and closes itself when an EmptyRecordU is posted on EventBus. The receiver is
 * created in onCreate, then unregistered and cleared in onDestroy.
 */
package com.melsanor.template

import android.os.Bundle
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import app.event.EmptyRecordU
import flutter2.SessionTemplateChannel
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
/**
 * Session template select container activity
 */
class SessionTemplateSelectContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    /**
     * Nullable so onDestroy can unregister with ?. and then drop the reference by setting it to
     * null.
     */
    var eventReceiver: EventReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventReceiver = EventReceiver(this)
        channelHandler.registerHandler(SessionTemplateChannel.createHandler())
    }

    override fun onDestroy() {
        eventReceiver?.unregister()
        eventReceiver = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * 模板选择页面事件响应器
     */
    class EventReceiver(val activity: SessionTemplateSelectContainerActivity) {

        /**
         * Constructor to subscribe events.
         */
        init {
            EventBus.getDefault().register(this)
        }


        /**
         * Unsubscribe events.
         */
        fun unregister() {
            EventBus.getDefault().unregister(this)
        }

        /**
         * 收到事件后关闭页面
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(emptyRecordU: EmptyRecordU) {
            // Each open instance has its own receiver, so every one of them finishes on the same
            // event.
            activity.finish()
        }
    }
}
