package app.group

import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil

/**
 * Asks the server for the caller's enrolment state of a course (GroupApi.getGroupInfo) before an
 * enrolment action: onStart when the request goes out, onEnd once it is over either way, then the
 * course's info or the error.
 */
object JalroDexChecker {
    fun requestEnrollStatus(
            groupId: String,
            isTeacher: Boolean,
            onStart: () -> Unit,
            onEnd: () -> Unit,
            onSuccess: (GroupInfo2?) -> Unit,
            onError: (FailureConsumer.ErrorInfoBean?) -> Unit
    ) {
        RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(GroupApi::class.java)
                .getGroupInfo(groupId, if (isTeacher) "1" else "0"))
                .doOnSubscribe { onStart() }
                .doFinally { onEnd() }
                .subscribe(object : NoOpConsumer<GroupInfo2>() {
                    override fun accept(info: GroupInfo2) {
                        onSuccess(info)
                    }
                }, object : FailureConsumer() {
                    // The caller shows the error itself.
                    override fun onInterceptHandleException(error: FailureConsumer.ErrorInfoBean): Boolean {
                        onError(error)
                        return true
                    }
                })
    }
}
