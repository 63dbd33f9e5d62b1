/*
 * Draws the playback position as a vertical line across the timeline's full height. The play
 * position times the width per time unit gives x, measured from the left edge, or from the right
 * edge when right-to-left. x is clamped to the view width so the line stays visible at either end.
 * setFocused switches between a 2 dp normal line and a 4 dp line in the focused colour.
 */
package timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.view.timeline.BaseTimeline;
import app.util.screen.DensityUtils;

public class PlayPointerLayer extends TimelineRenderer {

    public Paint paint;

    public PlayPointerLayer(BaseTimeline timeline) {
        super(timeline);

        // drawLine uses the stroke width for thickness, so the FILL style does not thin the line.
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);

        Context context = timeline.getContext();
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 2.0F));
        paint.setColor(ContextCompat.getColor(context, R.color.timeline_pointer_normal));
    }

    @Override
    public void draw(Canvas canvas) {
        BaseTimeline timeline = this.timeline;
        if (timeline.isRightToLeft()) {
            float time = timeline.getPlayPosition();
            float widthPS = timeline.getWidthPS();
            // Width 400, position 12 and widthPS 10 give 280 here and 120 left to right. Position
            // 50 gives -100, clamped to 0 here, and 500, clamped to 400 left to right.
            float x = timeline.getMeasuredWidth() - time * widthPS;
            x = Math.max(0, Math.min(timeline.getMeasuredWidth(), x));
            canvas.drawLine(x, 0, x, timeline.getMeasuredHeight(), paint);
        } else {
            float time = timeline.getPlayPosition();
            float widthPS = timeline.getWidthPS();
            float x = time * widthPS;
            x = Math.max(0, Math.min(timeline.getMeasuredWidth(), x));
            canvas.drawLine(x, 0, x, timeline.getMeasuredHeight(), paint);
        }
    }

    /**
     * Only the paint changes here; the new look appears on the next draw.
     */
    public void setFocused(boolean focused) {
        Context context = timeline.getContext();
        paint.setStrokeWidth(DensityUtils.dpToPx(context, focused ? 4.0F : 2.0F));
        paint.setColor(ContextCompat.getColor(context, focused ?
                R.color.timeline_pointer_focused : R.color.timeline_pointer_normal));
    }
}
