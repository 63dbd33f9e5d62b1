/*
 * Completion action for one practice fetch: when the mould request completes it completes that
 * practice's emitter, which lets the merged load finish.
 */
package gesture2;

import com.melsanor.support.log.UMULog;

import app.failure.BaseConsumer;

import io.reactivex.rxjava3.core.FlowableEmitter;

public class PracticeCompleteAction extends BaseConsumer {

    private final GesturePracticePresenter presenter;
    private final FlowableEmitter emitter;

    public PracticeCompleteAction(GesturePracticePresenter presenter, FlowableEmitter emitter) {
        this.presenter = presenter;
        this.emitter = emitter;
    }

    @Override
    public void run() {
        UMULog.d("getPracticeData", "complete");
        emitter.onComplete();
    }
}
