/*
 * Scores eye landmarks as two midpoint-offset ratios per 10-value block, averaged over the blocks.
 */
package app.face.detect;

import com.melsanor.bean.point.AIFeatureEye;

import java.util.Arrays;

/**
 * Averages an eye ratio over the eye landmark positions.
 */
public abstract class EyeMetrics {

    public static double computeEyeRatio(AIFeatureEye aiFeatureEye) {
        float[] eyes = aiFeatureEye.positions;
        int eyeCount = eyes.length / 10;
        double sum = 0;
        for (int i = 0; i < eyeCount; i++) {
            float[] points = Arrays.copyOfRange(eyes, i * 10, (i + 1) * 10);
            // E.g. points 1, 3 and 9 at 10, 20 and 18 give |(15 - 18) / (10 - 20)| = 0.3; if
            // points 1 and 3 are equal, the float division by zero gives Infinity or NaN.
            double pv1 = Math.abs(((points[1] + points[3]) / 2 - points[9]) / (points[1] - points[3]));
            double pv2 = Math.abs(((points[4] + points[6]) / 2 - points[8]) / (points[4] - points[6]));
            sum += pv1 + pv2;
        }
        // Fewer than 10 positions make eyeCount 0, and 0 / 0 then returns NaN.
        sum = sum / eyeCount;
        return sum;
    }
}
