/*
 * Builds a DefaultGestureDetector for the context and attaches the given listener before returning
 * it as a TouchDetector.
 */
package app.touch;

import android.content.Context;

/**
 * 创建手势检测器
 */
public abstract class GestureDetectorFactory {
    public static TouchDetector create(Context context, OnGestureListener listener) {
        TouchDetector detector = new DefaultGestureDetector(context);

        detector.setListener(listener);

        return detector;
    }

}
