/*
 * Lets the user drag the play pointer of a preview timeline. Only a down within 20 dp of the
 * pointer's drawn x starts a gesture; other downs are left unconsumed. Moves past the touch slop
 * set the play position from the position recorded at down. Release unfocuses the pointer and
 * notifies the timeline that the drag finished.
 */
package app.timeline.touch;

import android.view.MotionEvent;
import android.view.View;

import com.melsanor.view.timeline.PreviewPointer;
import com.melsanor.view.timeline.PreviewTimeline;

import app.util.screen.DensityUtils;

public class PreviewTouchHandler extends BaseTouchHandler {

    /**
     * Width of the band on each side of the pointer in which a down grabs it.
     */
    public final float tapSlop;

    public final PreviewTimeline timeline;

    public final PreviewPointer pointer;

    public PreviewTouchHandler(PreviewTimeline timeline, PreviewPointer pointer) {
        super(timeline);
        this.timeline = timeline;
        this.pointer = pointer;
        tapSlop = DensityUtils.dpToPx(timeline.getContext(), 20);
    }

    /**
     * Negates in right-to-left, the opposite of the edit handler, because here the position
     * follows the finger. Example: +80 px at width 800 left-to-right adds 0.1.
     */
    private void scrollPreview(float diff) {
        if (timeline.isRightToLeft()) {
            diff = -diff;
        }
        timeline.setPlayPosition(startPosition + diff / timeline.getWidthPS());
    }

    private void beginDrag(MotionEvent event) {
        downPoint.x = event.getX();
        startPosition = timeline.getPlayPosition();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The pointer's pixel x: play position 0.25 with getWidthPS() 800 is 200 px, accepting
            // downs between 200 - tapSlop and 200 + tapSlop. Right-to-left measures it from the right
            // edge, where the pointer is drawn.
            float positionPx = timeline.getPlayPosition() * timeline.getWidthPS();
            if (timeline.isRightToLeft()) {
                positionPx = timeline.getMeasuredWidth() - positionPx;
            }
            if (event.getX() > positionPx + tapSlop || event.getX() < positionPx - tapSlop) {
                // Returning false here leaves the gesture for other listeners.
                return false;
            }
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginDrag(event);
                timeline.setPointerFocused(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == TOUCH_DRAGGING) {
                    timeline.requestParentNoIntercept();
                    scrollPreview(event.getX() - downPoint.x);
                } else if (state == TOUCH_IDLE && Math.abs(event.getX() - downPoint.x) > touchSlop) {
                    state = TOUCH_DRAGGING;
                }
                break;
            case MotionEvent.ACTION_UP:
                state = TOUCH_IDLE;
                timeline.allowParentIntercept();
                timeline.setPointerFocused(false);
                // Called on every release, even if the finger never passed the slop and no drag
                // took place.
                timeline.onDragFinished();
                break;
            case MotionEvent.ACTION_CANCEL:
                state = TOUCH_IDLE;
                timeline.setPointerFocused(false);
                break;
        }
        pointer.postInvalidate();
        return true;
    }
}
