package gesture2;

import com.melsanor.support.log.UMULog;

import app.failure.FailureConsumer;

import stream.ApiEmitter;

/**
 * Passes a mould failure to the per-package emitter, but only while that emitter is not cancelled.
 */
public class PracticeErrorHandler extends FailureConsumer {

    private final GesturePracticePresenter presenter;
    private final ApiEmitter emitter;

    public PracticeErrorHandler(GesturePracticePresenter presenter, ApiEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public boolean onInterceptHandleException(ErrorInfoBean bean) {
        UMULog.e("getPracticeData", "error : " + bean.toString());
        if (!emitter.isCancelled()) {
            emitter.onError(bean.getThrowable());
        }
        return true;
    }
}
