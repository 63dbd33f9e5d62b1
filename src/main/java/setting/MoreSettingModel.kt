/*
 * Holds one element being edited on a settings screen and saves it to the server. save first
 * writes the given values into the element with setResponse, then sends the element and its setup
 * as two requests merged into one stream, and reports start, failure and completion through the
 * passed callbacks and the open hooks. Subscriptions live in a CompositeDisposable that onDestroy
 * disposes, so onDestroy must be the last call.
 */
package setting

import android.text.TextUtils
import app.element2.ElementApi
import app.element2.SetupApi
import com.library.util.HostUtil
import com.library.util.JsonUtil
import com.library.util.NumberUtil
import com.melsanor.bean.ElementDataBean
import com.melsanor.bean.ElementSetupBean
import com.melsanor.model.SessionData
import com.melsanor.support.log.UMULog
import event.SessionUpdateEvent
import org.greenrobot.eventbus.EventBus
import app.failure.BaseConsumer
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import io.reactivex.rxjava3.functions.Consumer
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import model.BaseModel2
import io.reactivex.rxjava3.core.Observable

open class MoreSettingModel(
    var element: ElementDataBean?
) : BaseModel2 {

    /**
     * Log tag for the save error and completion messages.
     */
    val tag = "MoreSettingModel"
    private val disposables = CompositeDisposable()


    /**
     * A null element or setup is replaced with an empty bean, so the model starts with both
     * present.
     */
    init {
        if (null == element) {
            element = ElementDataBean()
        }
        if (null == element!!.setup) {
            element!!.setup = ElementSetupBean()
        }
    }

    /**
     * Disposing cancels any save still in flight, and its callbacks then no longer run.
     */
    override fun onDestroy() {
        disposables.dispose()
    }

    /**
     * The map is turned into JSON first. An empty result leaves the element unchanged, and
     * subclasses may override this step.
     */
    open fun setResponse(map: Map<*, *>) {
        val result = JsonUtil.map2Json(map)
        if (!TextUtils.isEmpty(result)) {
            element!!.responseJson(result)
        }
    }

    fun getElementId(): String? {
        return element!!.elementId
    }

    fun getResultMap(): Map<String, Any> {
        return JsonUtil.json2Map(element!!.resultJson())
    }

    fun `save`(
        dataMap: Map<*, *>,
        onStart: Runnable,
        onSuccess: SuccessCallback<SessionData>,
        onFailed: Consumer<FailureConsumer.ErrorInfoBean>
    ) {
        setResponse(dataMap)

        // With a null or empty elementId no request is made, and onSuccess gets false with the
        // locally built session.
        if (TextUtils.isEmpty(element?.elementId)) {
            onSuccess.onSuccess(session, false)
            return
        }

        // Both requests carry the same elementId: the element JSON goes to ElementApi with its
        // parentId, and the setup JSON goes to SetupApi.
        val apiElement = RxSchedulers.applySchedulers(
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ElementApi::class.java)
                .saveElement(element!!.parentId, "1", element!!.elementId, element!!.resultJson())
        )

        val apiSetup = RxSchedulers.applySchedulers(
            RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(SetupApi::class.java)
                .saveSetup("4", element!!.elementId, element!!.setup.resultJson())
        )

        // merge runs both requests together. onStart runs once, when the merged stream is
        // subscribed. Completion fires only after both requests complete, and the first error ends
        // the stream.
        disposables.add(
            Observable.merge(
                apiElement,
                apiSetup
            ).doOnSubscribe(StartConsumer(onStart))
                .subscribe(
                EmptyResultSubscriber(),
                object : FailureConsumer() {
                    override fun onInterceptHandleException(error: FailureConsumer.ErrorInfoBean): Boolean {
                        UMULog.e(tag, "element save error : $error")

                        // When the error code parses to 30019, the element's require flag is
                        // inverted, for example from true to false.
                        if (NumberUtil.parseInt(error.errorCode) == 30019) {
                            element!!.setRequire(!element!!.isRequire())
                        }

                        // The subclass hook runs before the caller's onFailed, and the base class
                        // then decides the return value.
                        onSaveError(error)
                        onFailed.accept(error)
                        return super.onInterceptHandleException(error)
                    }
                },
                object : BaseConsumer() {
                    override fun run() {
                        UMULog.d(tag, "complete")
                        // The session is read once so that the event, the hook and onSuccess all
                        // get the same object.
                        val session = session
                        EventBus.getDefault().post(SessionUpdateEvent(session, 1))
                        onSaveSuccess(session)
                        onSuccess.onSuccess(session, true)
                    }
                })
        )
    }



    /**
     * Empty hook for subclasses, called on a server error before onFailed.
     */
    open fun onSaveError(error: FailureConsumer.ErrorInfoBean) {

    }

    /**
     * Empty hook for subclasses, called only after both requests complete and never on the
     * no-elementId path.
     */
    open fun onSaveSuccess(session: SessionData) {

    }

    /**
     * Each read builds a new SessionData from the element's current state.
     */
    val session: SessionData
        get() = element!!.toSession()


    /**
     * The subscription's disposable is ignored, and only onStart runs.
     */
    private class StartConsumer(private val onStart: Runnable) : Consumer<Any> {
        override fun accept(disposable: Any) {
            onStart.run()
        }
    }

    /**
     * Each item emitted by the merged requests is dropped, because only error and completion
     * matter.
     */
    private class EmptyResultSubscriber : NoOpConsumer<Any>() {
        override fun accept(result: Any) {
        }
    }
}
