package gesture;

import analyzer.BaseAnalyzer;
import analyzer.CompletionCallback;

import app.face2.ObjectPair;
import app.geometry.TimedFloatArray;

import com.melsanor.gesture.practice.analyzer.UnifyHelper;
import com.melsanor.support.log.UMULog;

import java.util.Arrays;

/**
 * Analyzer that evaluates the distance and position of a person from computed scores
 * and gives hints to adjust them.
 */
public class DistanceAnalyzer extends BaseAnalyzer {

    private static final String TAG = "DistanceAnalyzer";

    /**
     * Constructor for DistanceAnalyzer.
     *
     * @param inputStream The analyzer's input.
     */
    public DistanceAnalyzer(ObjectPair inputStream) {
        super(inputStream);
    }

    /**
     * Evaluates the distance of the person and sends a hint.
     *
     * @param policeBase Notified when the person is in a ready position.
     * @param fs The data the distance scores are computed from.
     */
    public final void evaluateDistance(final CompletionCallback policeBase, final TimedFloatArray fs) {
        // Slot 0 is compared with the flags -1, 1 and 2. Slots 1 to 3 must exist unless slot 0 is
        // -1 or 1, since those two return before the other slots are read.
        float[] distances = UnifyHelper.computeScores(fs.values);
        UMULog.d(TAG, "distance : " + Arrays.toString(distances));

        if (distances[0] == -1f) {
            ((GestureHintCallback) pair.tag).onHint("SUITABLE_LOCATION");
            return;
        }

        if (distances[0] == 1f) {
            ((GestureHintCallback) pair.tag).onHint("BACKWARD");
            return;
        }

        // The order decides the hint: the ranges for slots 1 and 2 come first, then slot 3's
        // offset from 0.5, and flag 2 is checked only after all of these pass. For example, {0,
        // 0.2, 0.5, 0.55} gives READY, and {0, 0.2, 0.5, 0.65} gives LEFT.
        if (distances[1] < 0.16f || distances[2] < 0.25f) {
            ((GestureHintCallback) pair.tag).onHint("FORWARD");
        } else if (distances[1] > 0.25f || distances[2] > 0.75f) {
            ((GestureHintCallback) pair.tag).onHint("BACKWARD");
        } else if (distances[3] - 0.5f > 0.1f) {
            ((GestureHintCallback) pair.tag).onHint("LEFT");
        } else if (0.5f - distances[3] > 0.1f) {
            ((GestureHintCallback) pair.tag).onHint("RIGHT");
        } else if (distances[0] == 2f) {
            ((GestureHintCallback) pair.tag).onHint("DEFECT_HANDS");
        } else {
            ((GestureHintCallback) pair.tag).onHint("READY");
            // Fires on every READY sample, not just the first one.
            policeBase.onComplete();
        }
    }

    /**
     * Starts the analysis of the person's position (distance) and provides hints
     * based on their position.
     *
     * @param policeBase Notified when the person is in a ready position.
     */
    public void startAnalysis(final CompletionCallback policeBase) {
        // Every value this pipeline emits must be a TimedFloatArray.
        pair.pipeline.subscribeAnalysis(value -> evaluateDistance(policeBase, (TimedFloatArray) value));
    }
}
