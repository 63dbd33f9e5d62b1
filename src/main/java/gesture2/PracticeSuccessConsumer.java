/*
 * Receives the Gesture built for one practice, stores its key frames on that practice's
 * GesturePackage and emits the package to the merged load.
 */
package gesture2;

import com.melsanor.support.log.UMULog;

import app.failure.NoOpConsumer;
import app.gesture.GesturePackage;
import app.gesture3.Gesture;

import io.reactivex.rxjava3.core.FlowableEmitter;

public class PracticeSuccessConsumer extends NoOpConsumer<Gesture> {

    private final GesturePracticePresenter presenter;
    private final GesturePackage gesturePackage;
    private final FlowableEmitter emitter;

    public PracticeSuccessConsumer(GesturePracticePresenter presenter, GesturePackage gesturePackage, FlowableEmitter emitter) {
        this.presenter = presenter;
        this.gesturePackage = gesturePackage;
        this.emitter = emitter;
    }

    @Override
    public void accept(final Gesture gesture) {
        UMULog.d("getPracticeData", "success : " + gesture.toString());
        // This package is the same object held in the presenter's practices list, so getPractices
        // sees the key frames set here.
        gesturePackage.setKeyFrames(gesture);
        emitter.onNext(gesturePackage);
    }
}
