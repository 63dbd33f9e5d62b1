/*
 * Scores live gesture samples against a key-frame config until one sample reaches the threshold or
 * time runs out. start stores the callback and subscribes onSample to the pair's pipeline. Each
 * sample's disparity score is passed to pair.tag, which must be a ScoreSink. Then onComplete or
 * onTimeout fires once, and later samples are ignored.
 */
package practice;

import analyzer.BaseAnalyzer;

import android.os.SystemClock;

import app.face2.ObjectPair;
import app.gesture3.GestureKeyFrame;
import app.geometry.TimedFloatArray;

import com.melsanor.gesture.practice.analyzer.UnifyHelper;

public class PracticeMonitor  extends BaseAnalyzer {
    public final GestureKeyFrame config;
    public long startTime;
    public TimeoutCallback callback;
    private boolean finished;

    public PracticeMonitor(
            ObjectPair pair,
            GestureKeyFrame config
    ) {
        super(pair);
        this.config = config;
    }

    private void startTracking() {
        startTime = SystemClock.elapsedRealtime();
        finished = false;
        pair.pipeline.subscribeAnalysis(this::onSample);
    }

    public final void onSample(TimedFloatArray sample) {
        if (finished) {
            return;
        }
        // The score is submitted before the threshold test, so the sink also receives the score
        // that finishes the run.
        float score = UnifyHelper.computeDisparity(sample, config);
        ((ScoreSink) pair.tag).submitScore(new PracticeScore(score, config.threshold));
        if (score >= config.threshold) {
            finished = true;
            callback.onComplete();
            return;
        }
        // Timed out when the sample is past the allowed time since tracking started
        long current = sample.timestamp;
        // Sample timestamps are compared with elapsedRealtime taken at start, so they must come
        // from that clock; for example, start 1000 and overTime 5000 time out from timestamp 6000.
        if (current >= startTime + config.overTime) {
            finished = true;
            callback.onTimeout();
        }
    }

    public void start(TimeoutCallback callback){
        this.callback = callback;
        startTracking();
    }

}
