/*
 * Replacement span that draws its text at its own size and colour over a rounded background, with
 * separate padding on each side and a vertical shift set after construction. getSize widens the
 * text by the start and end paddings. draw fills that width and draws the text inset by
 * paddingStart.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class OffsetBackgroundSpan extends ReplacementSpan {

    public final int backgroundColor;
    public final int textColor;
    public final float cornerRadius;
    public final float textSize;
    public final int paddingStart;
    public final int paddingEnd;
    public final int paddingTop;
    public final int paddingBottom;

    public OffsetBackgroundSpan(float textSize, int textColor, int backgroundColor, float radiusPx, int paddingStart, int paddingEnd, int paddingTop, int paddingBottom) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.cornerRadius = radiusPx;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public final TextPaint createTextPaint(Paint orgPaint) {
        TextPaint textPaint = new TextPaint(orgPaint);
        textPaint.setTextSize(textSize);
        if (textColor != 0) {
            textPaint.setColor(textColor);
        }
        return textPaint;
    }

    /**
     * Pixels by which the background and text are both raised; it stays 0 until setVerticalOffset
     * is called.
     */
    public int verticalOffset;

    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The host paint's colour is saved because the background is filled with that same paint,
        // and it is restored at the end.
        int orgColor = paint.getColor();

        Paint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();

        paint.setColor(backgroundColor);
        // The rectangle runs from ascent minus paddingTop to descent plus paddingBottom around the
        // baseline, all lifted by verticalOffset: y=100, ascent -30, descent 8, paddings 4 and
        // offset 6 give 60 to 106, with the text on baseline 94.
        RectF rect = new RectF(x, y + fmi.ascent - paddingTop - verticalOffset,
                Math.round(textPaint.measureText(text, start, end)) + x + paddingStart + paddingEnd,
                y + fmi.descent + paddingBottom - verticalOffset);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        canvas.drawText(text.toString(), start, end, x + paddingStart, y - verticalOffset, textPaint);
        paint.setColor(orgColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint orgPaint = createTextPaint(paint);
        int width = Math.round(orgPaint.measureText(text, start, end));

        // Only the text's own metrics are reported, so the vertical paddings and the offset don't
        // enlarge the line.
        if (fm != null) {
            Paint.FontMetricsInt orgFm = orgPaint.getFontMetricsInt();
            fm.top = orgFm.top;
            fm.ascent = orgFm.ascent;
            fm.descent = orgFm.descent;
            fm.bottom = orgFm.bottom;
        }
        return width + paddingStart + paddingEnd;
    }
}
