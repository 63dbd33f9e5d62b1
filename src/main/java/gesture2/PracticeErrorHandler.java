/*
 * Error handler for one practice fetch: logs the failure and passes its throwable to that
 * practice's emitter, ending the merged load.
 */
package gesture2;

import com.melsanor.support.log.UMULog;

import app.failure.FailureConsumer;

import io.reactivex.rxjava3.core.FlowableEmitter;

public class PracticeErrorHandler extends FailureConsumer {

    private final GesturePracticePresenter presenter;
    private final FlowableEmitter emitter;

    public PracticeErrorHandler(GesturePracticePresenter presenter, FlowableEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public boolean onInterceptHandleException(ErrorInfoBean bean) {
        UMULog.e("getPracticeData", "error : " + bean.toString());
        // After the load is cancelled, onError would go to RxJava's global error handler, so the
        // error is dropped instead.
        if (!emitter.isCancelled()) {
            emitter.onError(bean.getThrowable());
        }
        return true;
    }
}
