/*
 * Sends a session's AI subtitle setting to the server without blocking or returning a result. The
 * checked flag is converted by AiSubtitleCheck.toBin and sent with the setup JSON through
 * SessionSubtitleApi on the new API host. Success only logs the response body. Failure logs the
 * error info and then leaves handling to FailureConsumer's own logic.
 */
package app.session.api

import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.homework.result.ResponseBodyWrapper
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import util.AiSubtitleCheck
import app.util.ListUtil
import com.library.util.HostUtil
import com.melsanor.support.log.UMULog

/**
 * 保存 AI 字幕的配置
 */
fun saveAiSubtitleSetup(
    sessionId: String,
    checked: Boolean,
    setupJson: String,
) {
    if (ListUtil.isEmpty(sessionId)) {
        ListUtil.isEmpty(setupJson)
    }

    // A service instance is fetched on each call from the client bound to HOST_API_NEW.
    val service = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(SessionSubtitleApi::class.java)
    // The request is wrapped by RxSchedulers.applySchedulersCompat before subscribing; the caller
    // gets no handle to the subscription.
    RxSchedulers.applySchedulersCompat(service.updateAiSubtitleSetup(
        sessionId,
        AiSubtitleCheck.toBin(checked),
        setupJson,
    ))
        .subscribe(
            object : NoOpConsumer<ResponseBodyWrapper>() {
                override fun accept(result: ResponseBodyWrapper) {
                    UMULog.d("AiSubtitleSetup", "saveAiSubtitleSetup Success : ${result.body}")
                }
            },
            object : FailureConsumer() {
                // Logging happens before the base handling, so every failure is logged whatever
                // the superclass decides.
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    UMULog.e("AiSubtitleSetup", "saveAiSubtitleSetup Failure : $throwable")
                    // The superclass's return value decides whether the error counts as handled
                    // here.
                    return super.onInterceptHandleException(throwable)
                }
            },
        )
}
