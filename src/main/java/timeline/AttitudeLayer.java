/*
 * Renders an EditTimeline's attitudes as icons along its time axis. draw walks the attitude list,
 * maps each timestamp to an x position, skips icons entirely off screen and the highlighted
 * attitude, and draws the rest without a ring. drawAttitudeAt draws a single attitude with the
 * ring after the same visibility test. Both cast the timeline to EditTimeline.
 */
package timeline;

import android.graphics.Canvas;

import com.melsanor.dao.Attitude;
import com.melsanor.view.timeline.BaseTimeline;
import com.melsanor.view.timeline.EditTimeline;

import java.util.List;

public class AttitudeLayer extends AttitudeIconLayer {

    public AttitudeLayer(BaseTimeline timeline) {
        super(timeline);
    }

    @Override
    public void draw(Canvas canvas) {
        EditTimeline timeline = (EditTimeline) this.timeline;
        List<Attitude> attitudes = timeline.getData();
        if (attitudes == null) {
            return;
        }

        boolean rtl = timeline.isRightToLeft();
        float widthPS = timeline.getWidthPS();
        // With a zero or negative width per time unit no position can be computed, so nothing is
        // drawn.
        if (widthPS <= 0) {
            return;
        }

        int width = timeline.getMeasuredWidth();
        float startValue = timeline.getStartTime() * widthPS;
        float attitudeRadius = timeline.getAttitudeRadius();

        for (Attitude attitude : attitudes) {
            float time = attitude.timestamp * widthPS;
            // Left to right, x = (timestamp - startTime) * widthPS: widthPS 10, startTime 5 and
            // timestamp 8 give 30. Right to left, the position is mirrored from the right edge, so
            // width 400 gives 400 + 50 - 80 = 370.
            float attitudeX = rtl ? (width + startValue - time) : (time - startValue);
            float attitudeStart = attitudeX - attitudeRadius;
            float attitudeEnd = attitudeX + attitudeRadius;
            // An icon is off screen only when its whole span, x plus or minus the radius, lies
            // outside 0 to width. Hitting the far edge returns and skips every later attitude,
            // which draws correctly only when the list is in ascending timestamp order.
            if (rtl) {
                if (attitudeEnd < 0) {
                    return;
                } else if (attitudeStart > width) {
                    continue;
                }
            } else {
                if (attitudeEnd < 0) {
                    continue;
                } else if (attitudeStart > width) {
                    return;
                }
            }
            // ignore highlight
            if (attitude.equals(timeline.getHighlight())) {
                continue;
            }
            float y = timeline.yPositionOf(attitude);
            drawAttitudeIcon(canvas, attitude.type, attitudeX, y, false);
        }
    }

    public void drawAttitudeAt(Canvas canvas, Attitude attitude) {
        EditTimeline timeline = (EditTimeline) this.timeline;
        boolean rtl = timeline.isRightToLeft();
        float widthPS = timeline.getWidthPS();
        int width = timeline.getMeasuredWidth();
        float startValue = timeline.getStartTime() * widthPS;
        float attitudeRadius = timeline.getAttitudeRadius();
        float time = attitude.timestamp * widthPS;
        float attitudeX = rtl ? (width + startValue - time) : (time - startValue);
        float attitudeStart = attitudeX - attitudeRadius;
        float attitudeEnd = attitudeX + attitudeRadius;

        // The same edge test as draw, but either edge simply skips this one icon.
        if (attitudeEnd < 0) {
            return;
        } else if (attitudeStart > width) {
            return;
        }

        float y = timeline.yPositionOf(attitude);
        drawAttitudeIcon(canvas, attitude.type, attitudeX, y, true);
    }
}
