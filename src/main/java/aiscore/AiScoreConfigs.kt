/*
 * Fetches an exercise scoring configuration from the HOST_M service and stores the response body
 * in AiScoreConfigCache. fetchAiScoreConfig builds the request and applies RxSchedulers.
 * updateAiScoreConfig subscribes to that request, saves the body on success and logs failures.
 * Each call starts a new request.
 */
package aiscore

import app.ai.AiScoreConfigCache
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.homework.result.ResponseBodyWrapper
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import com.melsanor.support.log.UMULog
import io.reactivex.rxjava3.core.Observable

object AiScoreConfigs {

    @JvmStatic
    fun fetchAiScoreConfig(): Observable<ResponseBodyWrapper> {
        // The current time in milliseconds is passed on every call, so two consecutive requests
        // differ in that argument.
        return RxSchedulers.applySchedulers(
            RetrofitClient.getInstance(HostUtil.HOST_M)
                .getService(ExerciseConfigApi::class.java)
                .fetchExerciseConfig(System.currentTimeMillis())
        )
    }

    @JvmStatic
    fun updateAiScoreConfig() {
        fetchAiScoreConfig().subscribe(object : NoOpConsumer<ResponseBodyWrapper>() {
            override fun accept(result: ResponseBodyWrapper) {
                super.accept(result)
                UMULog.d("updateAiScoreConfig ${Thread.currentThread().name}")
                // A null body is skipped, which leaves the previously saved score JSON in the
                // cache unchanged.
                result.body?.let {
                    AiScoreConfigCache.create().saveScoreJson(it)
                }
            }
        }, object : FailureConsumer() {
            override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                UMULog.e("updateAiScoreConfig $throwable")
                // The error is only logged here, and the decision on handling is left to the
                // default FailureConsumer behaviour.
                return super.onInterceptHandleException(throwable)
            }
        })
    }
}
