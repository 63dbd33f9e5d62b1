/*
 * Scrolls an edit timeline horizontally by drag and fling, and toggles the highlight of a tapped
 * item. onTouch records the down point and start position, turns moves past the slop into scrolls,
 * and on release seeds a fling from the tracked velocity. animateFling then advances that fling
 * one step per call and asks for another animation frame until the fling stops. A FlingListener
 * hears fling start, a natural end (false) and an end caused by a new touch (true).
 */
package app.timeline.touch;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.melsanor.dao.Attitude;
import com.melsanor.view.timeline.EditTimeline;

import timeline.scatter.CommentPoint;
import timelineutil.TimelineHelper;

public class EditTimelineFlingHandler extends BaseTouchHandler {

    public VelocityTracker velocityTracker;

    public Attitude attitude;

    public EditTimeline timeline;

    public boolean flinging;

    public FlingListener flingListener;

    public long lastFrameTime = 0;

    public CommentPoint position = CommentPoint.getInstance(0, 0);

    public CommentPoint velocity = CommentPoint.getInstance(0, 0);

    public EditTimelineFlingHandler(EditTimeline timeline) {
        super(timeline);
        this.timeline = timeline;
    }

    /**
     * Each call keeps 90% of the velocity and moves by it for the time since the last call.
     * Example: 1000 px/s and 16 ms give velocity 900 and an advance of 14.4 px. It does nothing
     * while velocity is zero.
     */
    public void animateFling() {
        if (velocity.x != 0) {
            long current = AnimationUtils.currentAnimationTimeMillis();
            // Decay the velocity each frame and scroll by the distance travelled since the last frame.
            velocity.x *= 0.9f;
            position.x += velocity.x * ((current - lastFrameTime) * 1.0f / 1000);
            // The offset is measured from the down point, and scrollBy adds it to the start
            // position recorded at that down. So the fling continues the drag's total
            // displacement.
            scrollBy(position.x - downPoint.x);
            lastFrameTime = current;
            // The fling ends when it has nearly stopped, or when clampMovePosition returns true.
            if (Math.abs(velocity.x) < 0.01 || timeline.clampMovePosition()) {
                timeline.postInvalidate();
                stopFling();
                if (flinging) {
                    flinging = false;
                    if (flingListener != null) {
                        flingListener.onFlingEnd(false);
                    }
                }
            } else {
                timeline.postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Attitude attitude = timeline.findAttitudeAt(e.getX(), e.getY());
        selectAttitude(attitude, e);
        return super.onSingleTapUp(e);
    }

    /**
     * Turns a pixel offset into position units. Example: dx 80 with getWidthPS() 800 in
     * left-to-right gives startPosition - 0.1; dragging right moves the position back.
     */
    public final void scrollBy(float dx) {
        if (!timeline.isRightToLeft()) {
            dx = -dx;
        }
        float positionDelta = dx / timeline.getWidthPS();
        timeline.setMovePosition(startPosition + positionDelta);
    }

    /**
     * Tapping the already selected item, or empty space (null), clears the highlight; tapping any
     * other item selects it.
     */
    public void selectAttitude(Attitude attitude, MotionEvent event) {
        if (attitude != null && !attitude.equals(this.attitude)) {
            timeline.setHighlight(attitude);
            this.attitude = attitude;
        } else {
            timeline.setHighlight(null);
            this.attitude = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tracker is created lazily on the first event of a gesture and recycled on UP or
        // CANCEL. So it is always present when ACTION_UP reads it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // The detector only sees events before a drag begins, so taps are reported and drags are
        // not.
        if (state == TOUCH_IDLE) {
            gestureDetector.onTouchEvent(event);
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch interrupts a running fling, reported with interrupt=true.
                if (flinging) {
                    flinging = false;
                    if (flingListener != null) {
                        flingListener.onFlingEnd(true);
                    }
                }
                stopFling();
                recordDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == TOUCH_DRAGGING) {
                    timeline.requestParentNoIntercept();
                    scrollBy(event.getX() - downPoint.x);
                } else if (state == TOUCH_IDLE && Math.abs(event.getX() - downPoint.x) > touchSlop) {
                    state = TOUCH_DRAGGING;
                }
                break;
            case MotionEvent.ACTION_UP:
                int pointerId = event.getPointerId(0);
                VelocityTracker tracker = velocityTracker;
                // Velocity is in pixels per second, capped at the maximum. A fling starts only
                // from a drag and only above the minimum, starting at the release x.
                tracker.computeCurrentVelocity(1000, TimelineHelper.getMaximumFlingVelocity());
                final float xVelocity = tracker.getXVelocity(pointerId);
                if (Math.abs(xVelocity) > TimelineHelper.getMinimumFlingVelocity()) {
                    if (state == TOUCH_DRAGGING) {
                        stopFling();
                        lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
                        position.x = event.getX();
                        velocity.x = xVelocity;
                        timeline.postInvalidateOnAnimation();
                        if (!flinging) {
                            flinging = true;
                            if (flingListener != null) {
                                flingListener.onFlingStart();
                            }
                        }
                    }
                }
                state = TOUCH_IDLE;
                timeline.allowParentIntercept();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                state = TOUCH_IDLE;
                break;
        }
        timeline.postInvalidate();
        // Always consumes the event, so later events of the gesture keep arriving here.
        return true;
    }

    public final void recordDown(MotionEvent event) {
        downPoint.x = event.getX();
        startPosition = timeline.getMovePosition();
    }

    public final void stopFling() {
        velocity.x = 0f;
    }

    public void setAttitude(Attitude attitude) {
        this.attitude = attitude;
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public interface FlingListener {
        void onFlingStart();

        void onFlingEnd(boolean interrupt);
    }
}
