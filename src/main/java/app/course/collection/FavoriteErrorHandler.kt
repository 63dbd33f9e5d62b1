/*
 * Logs every failure from the batch favorite query under the helper's tag, then returns whatever
 * the base FailureConsumer handling decides.
 */
package app.course.collection

import com.melsanor.support.log.UMULog
import app.failure.FailureConsumer
import app.failure.FailureConsumer.ErrorInfoBean

class FavoriteErrorHandler : FailureConsumer() {

    override fun onInterceptHandleException(throwable: ErrorInfoBean): Boolean {
        UMULog.e("BatchIsFavoriteHelper", throwable.toString())
        return super.onInterceptHandleException(throwable)
    }
}
