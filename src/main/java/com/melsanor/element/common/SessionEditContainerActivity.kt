/*
 * Flutter edit containers turn a submitted session into an EventBus event. onCreate registers the
 * submit handler on the shared channel, and the handler takes sessionJson from the call arguments.
 * publishSession then rebuilds an ElementDataBean from it and posts it with the bean's parentId.
 */
package com.melsanor.element.common

import android.os.Bundle
import app.event.ElementKeyCount
import app.flutter4.ResultReplier
import com.google.gson.Gson
import com.melsanor.bean.ElementDataBean
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import flutter.bridge2.ChannelHandler
import org.greenrobot.eventbus.EventBus

/**
 * Flutter 编辑页容器基类：通过 methodSessionEditSubmitted 接收编辑完成后的 JSON 并发送事件。
 */
abstract class SessionEditContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    private val sessionEditHandler = SessionEditSubmitHandler()

    protected inner class SessionEditSubmitHandler : ChannelHandler() {
        override fun getMethods(): MutableList<String> {
            return mutableListOf("methodSessionEditSubmitted")
        }

        // The call is acknowledged with success even when sessionJson is missing and nothing is
        // posted. Any other method falls back to the base handler.
        override fun handle(request: RequestData, response: ResultReplier): Boolean {
            return if ("methodSessionEditSubmitted" == request.method) {
                publishSession(request.args?.get("sessionJson"))
                response.replySuccess()
                true
            } else super.handle(request, response)
        }
    }

    private fun publishSession(sessionJson : Any?){
        sessionJson?: return
        val elementDataBean = ElementDataBean()
        // The argument arrives as a decoded object, so Gson turns it back into JSON text for
        // responseJson to parse. parentId is only read after that parse.
        elementDataBean.responseJson(Gson().toJson(sessionJson))
        EventBus.getDefault().post(
            ElementKeyCount(
                elementDataBean.parentId,
                3,
                elementDataBean
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate, once per activity instance, because the handler is held
        // in a field.
        channelHandler.registerHandler(sessionEditHandler)
    }
}
