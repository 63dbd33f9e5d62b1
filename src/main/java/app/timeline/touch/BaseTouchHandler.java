/*
 * Holds the state shared by the timeline touch handlers: a gesture detector fed with this
 * listener, a two-value idle or dragging state, a horizontal slop of 3 dp, and the x and timeline
 * position recorded at touch-down. Subclasses move state from idle to dragging after the finger
 * passes the slop, then scroll relative to the recorded down values.
 */
package app.timeline.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import com.melsanor.view.timeline.BaseTimeline;

import app.util.screen.DensityUtils;

import timeline.scatter.CommentPoint;

public abstract class BaseTouchHandler extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    protected final static int TOUCH_IDLE = 0;

    protected final static int TOUCH_DRAGGING = TOUCH_IDLE + 1;

    public GestureDetector gestureDetector;

    public int state = TOUCH_IDLE;

    public float touchSlop;

    public float startPosition;

    /**
     * The x of the touch that started the current gesture; subclasses measure every drag distance
     * from it.
     */
    public CommentPoint downPoint = CommentPoint.getInstance(0f, 0f);

    public BaseTouchHandler(BaseTimeline timeline) {
        Context context = timeline.getContext();
        gestureDetector = new GestureDetector(context, this);
        // Converted once here, so a drag starts only after moving more than 3 dp horizontally.
        this.touchSlop = DensityUtils.dpToPx(context, 3f);
    }

    public boolean isDragging() {
        return state == TOUCH_DRAGGING;
    }
}
