/*
 * Paints the static backdrop of a timeline view and marks its visible range. A band between the
 * fill-bar top and bottom gets the background color and the areas above and below get white. A
 * faint shade then covers the visible x range, and a 1dp line is drawn at its leading edge, which
 * is the right end in right-to-left layouts. The four paints are built once in the constructor and
 * reused on every draw.
 */
package timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import app.util.screen.DensityUtils;
import com.melsanor.support.ui.R;
import com.melsanor.view.timeline.BaseTimeline;

public class BackgroundRenderer extends TimelineRenderer {
    public Paint whitePaint;
    public Paint backgroundPaint;
    public Paint shadePaint;
    public Paint linePaint;

    public BackgroundRenderer(BaseTimeline timeline) {
        super(timeline);
        Context context = timeline.getContext();
        whitePaint = new Paint(Paint.DITHER_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(ContextCompat.getColor(context, R.color.White));

        backgroundPaint = new Paint(Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.Background));

        shadePaint = new Paint(Paint.DITHER_FLAG);
        shadePaint.setColor(ContextCompat.getColor(context, R.color.normal_yellow));
        // The alpha is set after setColor() because setColor() also replaces the alpha; 10 of 255
        // leaves the shade nearly transparent.
        shadePaint.setAlpha(10);

        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        // The stroke is 1dp, converted to pixels for this device's density.
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0F));
        linePaint.setColor(ContextCompat.getColor(context, R.color.normal_yellow));
    }

    @Override
    public void draw(Canvas canvas) {
        BaseTimeline timeline = this.timeline;
        final int w = timeline.getMeasuredWidth();
        final int h = timeline.getMeasuredHeight();
        float minY = timeline.getTimelineFillBarTop();
        float maxY = timeline.getTimelineFillBarBottom();

        canvas.drawRect(0, 0, w, minY, whitePaint);
        canvas.drawRect(0, minY, w, maxY, backgroundPaint);
        canvas.drawRect(0, maxY, w, h, whitePaint);
        // xs holds the left and right x of the visible range, in the order drawRect expects.
        float [] xs = BaseTimeline.getVisibleRange(timeline);
        canvas.drawRect(xs[0], 0, xs[1], h, shadePaint);
        // In right-to-left layout the line marks the right end of the range instead of the left.
        float x = timeline.isRightToLeft() ? xs[1] : xs[0];
        // x超出屏幕时，限制在屏幕边缘
        x = Math.min(w, x);
        x = Math.max(0, x);
        canvas.drawLine(x, 0, x, h, linePaint);
    }
}
