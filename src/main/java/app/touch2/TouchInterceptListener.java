/*
 * Callback receiving touch events during interception; returns a boolean result.
 */
package app.touch2;

import android.view.MotionEvent;

public interface TouchInterceptListener {
    boolean onTouchIntercept(MotionEvent ev);
}
