package app.base2

import app.http.callback.ApiCallback2
import app.page.PageModel
import com.melsanor.http.HttpRequestData
import com.melsanor.model.QuestionInfo
import com.melsanor.model.SessionData
import com.melsanor.support.retrofit.error.ApiException
import com.melsanor.widget.recycle.model.PageInfo
import com.melsanor.widget.recycle.model.PageResult
import flow.c_2
import lw.e
import nw.g
import nw.h_2

/**
 * Serves the whole question detail as one page built from a single session request.
 */
class QuestionDetailLoader(private val sessionId: String, private val questionId: String) : PageModel() {

    var sessionData: SessionData? = null

    var questionInfo: QuestionInfo? = null

    var pageResult: PageResult? = null

    override fun load(page: Int): e<*> {
        if (page == 1) {
            val call = e.K<SessionData> {
                HttpRequestData.httpSessionResult(
                    true,
                    sessionId,
                    SessionResponseCallback(it)
                )
            }
                .j0(kw.b_2.d())
                .T(kw.b_2.d())
                .y(g<SessionData> {
                    sessionData = it
                })
                .w(g<Throwable> {
                    pageResult = null
                    sessionData = null
                    questionInfo = null
                    throw IllegalStateException("Request failure!")
                })
                .O(h_2<SessionData, PageResult> {
                    // Only the first question whose id matches is used; no match fails the load.
                    return@h_2 it.questionArr.firstOrNull {
                        it.questionInfo.questionId == questionId
                    }?.let {
                        questionInfo = it.questionInfo

                        // The question itself comes first, followed by its answers
                        val items = mutableListOf<Any>()
                        items += it
                        items += it.userAnswerArrList.list

                        // Everything fits on page 1 of 1, so total and size are equal: one
                        // question with 3 answers gives 4.
                        pageInfo = PageInfo().apply {
                            currentPage = 1.toString()
                            listTotalNum = items.size.toString()
                            size = items.size.toString()
                            totalPageNum = 1.toString()
                        }
                        pageResult = PageResult.mock(pageInfo!!, items)
                        pageResult!!
                    } ?: throw IllegalStateException("id not found $questionId")
                })
            return call
        } else {
            // Later pages re-emit the cached result; this throws if page 1 never succeeded or its
            // failure cleared the cache.
            return e.N<Any>(pageResult!!)
        }

    }

    /**
     * Turns the callback into a stream: failure becomes an ApiException error, success emits one
     * session and completes.
     */
    private class SessionResponseCallback(val subscriber: c_2<SessionData>) :
        ApiCallback2() {
        override fun onFailure(message: kotlin.String, detail: kotlin.String) {
            subscriber.onError(ApiException(message))
        }

        override fun onSuccess(flag: kotlin.Boolean, data: kotlin.Any?) {
            // A null or non-SessionData payload makes this cast throw.
            emitSession(flag, data as SessionData)
        }

        fun emitSession(flag: kotlin.Boolean, data: SessionData) {
            subscriber.onNext(data)
            subscriber.onComplete()
        }

        override fun onStart() {
        }

        override fun onFinish() {
        }
    }
}
