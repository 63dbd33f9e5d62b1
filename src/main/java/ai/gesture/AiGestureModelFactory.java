/*
 * Builds an AiGestureModel from an Intent's max-count extra; when the extra is missing the count
 * is 0.
 */
package ai.gesture;

import android.content.Intent;

public abstract class AiGestureModelFactory {

    public static AiGestureModel fromIntent(Intent intent) {
        final int maxCount = intent.getIntExtra("ai_gesture_max_count", 0);
        return new AiGestureModel(maxCount);
    }
}
