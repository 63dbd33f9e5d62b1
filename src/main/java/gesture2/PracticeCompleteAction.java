package gesture2;

import com.melsanor.support.log.UMULog;

import app.failure.BaseConsumer;

import stream.ApiEmitter;

/**
 * Completes the per-package emitter once its mould stream completes.
 */
public class PracticeCompleteAction extends BaseConsumer {

    private final GesturePracticePresenter presenter;
    private final ApiEmitter emitter;

    public PracticeCompleteAction(GesturePracticePresenter presenter, ApiEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        UMULog.d("getPracticeData", "complete");
        emitter.onComplete();
    }
}
