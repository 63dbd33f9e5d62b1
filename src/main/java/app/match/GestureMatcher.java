package app.match;

import java.util.List;

import app.face2.ObjectPair;
import app.gesture3.Gesture;
import app.gesture3.GestureKeyFrame;
import practice.KeyFrame;
import practice.PracticeMonitor;
import practice.TimeoutCallback;

/**
 * Walks the person through one gesture: its key frames in order, each shown on the screen (the
 * pair's tag, a MatchView) and watched by a PracticeMonitor until matched. A key frame not matched
 * within its time starts the gesture over from the first key frame.
 */
public class GestureMatcher {

    public final ObjectPair pair;
    public final Gesture target;
    public int frameIndex;
    public MatchListener listener;

    public GestureMatcher(ObjectPair pair, Gesture target) {
        this.pair = pair;
        this.target = target;
    }

    public void start(MatchListener listener) {
        this.listener = listener;
        frameIndex = 0;
        watchKeyFrame();
    }

    @SuppressWarnings("unchecked")
    public final void watchKeyFrame() {
        GestureKeyFrame keyFrame = target == null ? null : target.getKeyFrame(frameIndex);
        if (keyFrame == null) {
            listener.onComplete();
            return;
        }
        ((MatchView) pair.tag).onKeyFrame(new KeyFrame((List) keyFrame.points, frameIndex, target.getKeyFrameCount()));
        new PracticeMonitor(pair, keyFrame).start(new TimeoutCallback() {
            @Override
            public void onComplete() {
                frameIndex++;
                if (frameIndex >= target.getKeyFrameCount()) {
                    listener.onComplete();
                } else {
                    watchKeyFrame();
                }
            }

            @Override
            public void onTimeout() {
                frameIndex = 0;
                listener.onRetry();
                watchKeyFrame();
            }
        });
    }
}
