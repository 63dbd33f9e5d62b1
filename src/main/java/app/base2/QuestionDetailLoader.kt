/*
 * Loads one question and its user answers from a session and returns them as a single page. For
 * page 1, the session is fetched through HttpRequestData.httpSessionResult, and
 * SessionResponseCallback turns that callback into an Observable. The chain then caches the
 * session, finds the question with the given id, and builds and caches a PageResult that lists the
 * question first and its answers after it. Any other page number re-emits that cached result, so
 * page 1 must complete first.
 */
package app.base2

import app.http.callback.ApiCallback2
import com.melsanor.http.HttpRequestData
import com.melsanor.model.QuestionInfo
import com.melsanor.model.SessionData
import com.melsanor.support.retrofit.error.ApiException
import com.melsanor.widget.recycle.model.PageInfo
import com.melsanor.widget.recycle.model.PageResult
import app.rx.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import listpage.PageModel

class QuestionDetailLoader(private val sessionId: String, private val questionId: String) : PageModel() {

    var sessionData: SessionData? = null

    var questionInfo: QuestionInfo? = null

    var pageResult: PageResult<Any>? = null

    override fun loadPage(page: Int): Observable<*> {
        if (page == 1) {
            // The emitter is handed to SessionResponseCallback, which calls onNext and then
            // onComplete on success, or onError on failure.
            val call = Observable.create<SessionData> {
                HttpRequestData.httpSessionResult(
                    true,
                    sessionId,
                    SessionResponseCallback(it)
                )
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<SessionData> {
                    // The session is cached before map runs, so it stays set even when the
                    // question id is not found.
                    sessionData = it
                })
                .doOnError(Consumer<Throwable> {
                    // On failure all three cached fields are cleared, so none of them keeps data
                    // from an earlier load.
                    pageResult = null
                    sessionData = null
                    questionInfo = null
                    throw IllegalStateException("Request failure!")
                })
                .map(Function<SessionData, PageResult<Any>> {
                    // The first question with a matching id is taken; if none matches, the chain
                    // fails with an IllegalStateException that names the id.
                    return@Function it.questionArr.firstOrNull {
                        it.questionInfo.questionId == questionId
                    }?.let {
                        questionInfo = it.questionInfo

                        // The question itself comes first, followed by its answers
                        val items = mutableListOf<Any>()
                        items += it
                        items.addAll(it.userAnswerArrList.list)

                        // Everything goes on one page. For example, a question with 3 answers
                        // gives 4 items, so listTotalNum and size are "4" and currentPage and
                        // totalPageNum are "1".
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
            // This re-emits the result cached by page 1 and makes no new request.
            return Observable.just<Any>(pageResult!!)
        }

    }

    private class SessionResponseCallback(val subscriber: ObservableEmitter<SessionData>) :
        ApiCallback2<Any>() {
        override fun onFailure(message: kotlin.String, detail: kotlin.String) {
            subscriber.onError(ApiException(message))
        }

        override fun onSuccess(flag: kotlin.Boolean, data: kotlin.Any?) {
            // data must be a SessionData, because any other type fails this cast with a
            // ClassCastException.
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
