/*
 * Replacement span that draws its text over a rounded background, padded equally left and right
 * and equally above and below. The vertical padding is trimmed so the rectangle stays inside the
 * line. Its width is the text plus twice horizontalPadding, and draw reuses getSize for the right
 * edge.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class PaddedBackgroundSpan extends ReplacementSpan {


    public final int backgroundColor;
    public final int textColor;
    public final int cornerRadius;
    public final float textSize;
    public final int horizontalPadding;
    public final int verticalPadding;

    /**
     * @param backgroundColor 背景颜色
     * @param horizontalPadding 区域左右的padding
     */
    public PaddedBackgroundSpan(float textSize, int textColor, int backgroundColor, int radiusPx,
                                int horizontalPadding, int verticalPadding) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.cornerRadius = radiusPx;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public TextPaint createTextPaint(Paint orgPaint) {
        TextPaint textPaint = new TextPaint(orgPaint);
        textPaint.setTextSize(textSize);
        if (textColor != 0) {
            textPaint.setColor(textColor);
        }
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = createTextPaint(paint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // edgePadding is the larger overflow of the padded box past the line's top or bottom, and
        // both edges are pulled in by it so the box stays centred on the text. With top 0, bottom
        // 52, y 40, ascent -32, descent 8 and padding 10, the overflows are 2 and 6, so the
        // rectangle runs from 4 to 52.
        float edgePadding = Math.max(0, top - (y + fm.ascent - verticalPadding));
        edgePadding = Math.max(edgePadding, fm.descent + y + verticalPadding - bottom);
        RectF rect = new RectF(x, y + fm.ascent - verticalPadding + edgePadding,
                getSize(paint, text, start, end, null) + x,
                y + fm.descent + verticalPadding - edgePadding);

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The text starts after the left padding, on the host baseline.
        canvas.drawText(text, start, end, x + horizontalPadding, y, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint orgPaint = createTextPaint(paint);
        int width = Math.round(orgPaint.measureText(text, start, end));

        if (fm != null) {
            Paint.FontMetricsInt orgFm = orgPaint.getFontMetricsInt();
            fm.top = orgFm.top;
            fm.ascent = orgFm.ascent;
            fm.descent = orgFm.descent;
            fm.bottom = orgFm.bottom;
        }
        return width + (horizontalPadding * 2);
    }
}
