/*
 * Drives a sequence of gesture prompts over an analysis pipeline. A distance analysis runs first,
 * then a frame at least 1200 ms after it completes starts a press phase, and a frame at least 3500
 * ms into that phase launches the first gesture. Each launched gesture is matched by a
 * GestureMatcher, and on completion, or on skipRetry while waiting, advanceRetry either shows a
 * hint and launches the next gesture after 1000 ms or, after the last one, shows the result and
 * stops the pipeline. Progress is shared through retryCount, waiting and the three timestamps, and
 * every UI update goes to the GestureView held in pair.tag.
 */
package app.gesture6;

import analyzer.BaseAnalyzer;
import analyzer.CompletionCallback;
import android.os.SystemClock;

import app.face2.ObjectPair;
import app.gesture3.Gesture;
import app.gesture3.GestureList;
import app.geometry.TimedFloatArray;
import app.match.GestureEvent;
import app.match.GestureMatcher;
import app.match.MatchListener;
import app.util.math.MathUtils;

import gesture.DistanceAnalyzer;

public class GestureSession extends BaseAnalyzer {
    public final int maxRetries;
    public final GestureList settings;

    public int retryCount;
    public long lastSkipTime;

    public long lastEndTime;
    public boolean waiting;
    public long pressStartTime;

    public GestureMatcher retryController;
    public DistanceAnalyzer gestureTimer;

    public GestureSession(GestureList settings, ObjectPair pair) {
        super(pair);
        this.settings = settings;
        maxRetries = settings.getGestureCount();
    }

    public final void advanceRetry(String flow) {
        waiting = false;
        // Worked case with maxRetries 3: completions at retryCount 0 and 1 move on to gestures 1
        // and 2, and the completion at 2 gives 3 >= 3, which ends the session with the given flow.
        if (retryCount + 1 >= maxRetries) {
            completeGesture(flow);
        } else {
            retryCount++;
            beginRetry(flow);
        }
    }

    public final void completeGesture(String flow) {
        // pair.tag must be a GestureView; any other tag makes this cast throw ClassCastException.
        GestureView v = (GestureView) this.pair.tag;
        v.showResult(flow);
        this.pair.pipeline.stop();
    }

    public final void handleShortGesture(TimedFloatArray data) {
        // The frame timestamp is compared with an elapsedRealtime reading, so frames must carry
        // that clock for the 1000 ms wait to hold.
        if (data.timestamp >= lastSkipTime + 1000L) {
            launchSession("NEW_GESTURE");
        }
    }

    public final void handleLongGesture(TimedFloatArray data) {
        if (data.timestamp >= pressStartTime + 3500L) {
            GestureView v = (GestureView) this.pair.tag;
            v.hideHint();
            launchSession("NEW_GESTURE");
        }
    }

    public void skipRetry() {
        // Skipping applies only while a gesture is launched and the pipeline still runs; the
        // pipeline is stopped before the session moves on.
        if (!waiting || this.pair.pipeline.isStopped()) {
            return;
        }
        this.pair.pipeline.stop();
        advanceRetry("SKIP");
    }

    public void start() {
        startWatching();
    }

    public final void startWatching() {
        gestureTimer = new DistanceAnalyzer(this.pair);
        gestureTimer.startAnalysis(new GestureListener(this));
    }

    public final void launchSession(String trigger) {
        waiting = true;
        // advanceRetry keeps retryCount below maxRetries, which is the settings' gesture count, so
        // this index stays within the list.
        Gesture target = settings.getGesture(retryCount);
        GestureView v = (GestureView) this.pair.tag;
        v.postEvent(new GestureEvent(trigger, MathUtils.minAfterIncrement(retryCount, maxRetries), maxRetries, target));
        retryController = new GestureMatcher(pair, target);
        retryController.start(new MatchListener() {
            @Override
            public void onRetry() {
                // A retry keeps the same target and count; only the trigger changes to RETRY.
                GestureView view = (GestureView) pair.tag;
                view.postEvent(new GestureEvent("RETRY", MathUtils.minAfterIncrement(retryCount, maxRetries), maxRetries, target));
            }

            @Override
            public void onComplete() {
                advanceRetry("NORMAL");
            }
        });
    }

    public final void beginRetry(String leadIn) {
        GestureView v = (GestureView) this.pair.tag;
        v.showGestureHint(leadIn);
        lastSkipTime = SystemClock.elapsedRealtime();
        this.pair.pipeline.subscribeAnalysis(data -> {
            handleShortGesture(data);
        });
    }

    public final void onPressStart() {
        pressStartTime = SystemClock.elapsedRealtime();
        GestureView v = (GestureView) this.pair.tag;
        v.showPressing();
        this.pair.pipeline.subscribeAnalysis(data -> {
            handleLongGesture(data);
        });
    }

    public static class GestureListener implements CompletionCallback {
        private final GestureSession session;

        public GestureListener(GestureSession session) {
            this.session = session;

        }

        public final void handleTimeout(TimedFloatArray data) {
            // Waits until a frame is at least 1200 ms past the end of the distance analysis before
            // starting the press phase.
            if (data.timestamp >= session.lastEndTime + 1200L) {
                session.onPressStart();
            }
        }

        // 距离分析
        @Override
        public void onComplete() {
            session.lastEndTime = SystemClock.elapsedRealtime();
            session.pair.pipeline.subscribeAnalysis(this::handleTimeout);
        }
    }

}
