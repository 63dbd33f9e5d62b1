/*
 * Turns raw touch events into scroll and fling callbacks. A press starts a VelocityTracker and
 * records the start point. Moves become scrolls once they pass the system touch slop. A release
 * reports a fling when the speed reaches the system minimum. Subclasses choose which pointer's
 * coordinates are read through getPointerX and getPointerY.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 触摸管理类-滚动管理类
 */
public abstract class BaseGestureDetector implements TouchDetector {
    // 事件监听
    public OnGestureListener listener;
    // 惯性最小速率
    public final float minFlingVelocity;
    // 最小移动距离
    public final float touchSlop;

    // 惯性速率监听
    public VelocityTracker velocityTracker;
    // 上一个坐标
    public float lastX;
    public float lastY;
    // 是否拖拽状态
    public boolean dragging;

    /**
     * Both thresholds come from ViewConfiguration for this context, so they are already scaled for
     * the screen.
     */
    public BaseGestureDetector(Context context) {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only down, move, up and cancel are handled here; any other action changes nothing.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                // 判断是否非空
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
                // Start point of the drag; it stays fixed until dragging begins, so the slop is
                // measured from the press.
                lastX = getPointerX(ev);
                lastY = getPointerY(ev);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getPointerX(ev);
                final float y = getPointerY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;

                // With a slop of 8, a move of dx 3 and dy 4 is 5 away and is not yet a drag, while
                // dx 6 and dy 8 is 10 away and starts dragging.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // listener must be set before a drag begins because it is called without a null
                // check. The last position advances only while dragging, so each onScroll gets the
                // change since the previous reported move.
                if (dragging) {
                    listener.onScroll(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Make sure we're tracking
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && null != velocityTracker) {
                    lastX = getPointerX(ev);
                    lastY = getPointerY(ev);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    // 1000 makes the velocity pixels per second; onFling receives the release
                    // point and the negated velocities, and only when the faster axis reaches
                    // minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            // Cancel only frees the tracker, so no fling is sent.
            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Always returns true, so the event stream is consumed even when no callback fires.
        return true;
    }

    public abstract float getPointerX(MotionEvent ev);

    public abstract float getPointerY(MotionEvent ev);
}
