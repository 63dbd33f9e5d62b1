/*
 * Replacement span that redraws its characters at its own text size, and its own colour when one
 * is set, centred vertically in the line box. getSize and draw build the same paint, so the
 * measured width matches the drawn text.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 文本垂直居中
 */

public class CenteredTextSpan extends ReplacementSpan {
    public int textColor;
    public float textSize;

    public CenteredTextSpan(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public CenteredTextSpan(float textSize) {
        this.textSize = textSize;
    }

    public final TextPaint createTextPaint(Paint orgPaint) {
        TextPaint textPaint = new TextPaint(orgPaint);
        textPaint.setTextSize(textSize);
        // A colour of 0 means keep the host paint's colour, which is what the one-argument
        // constructor leaves.
        if (textColor != 0) {
            textPaint.setColor(textColor);
        }
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The baseline is placed so the ascent-to-descent box sits mid-line: top 0, bottom 60,
        // ascent -30 and descent 10 give 40, with glyphs spanning 10 to 50.
        canvas.drawText(charSequence.toString(), x, (top + bottom - fm.descent - fm.ascent) / 2.0f,
                textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = createTextPaint(paint);
        int width = Math.round(textPaint.measureText(text, start, end));
        // Font metrics are replaced with the span paint's so the line height follows this span's
        // text size.
        if (fm != null) {
            Paint.FontMetricsInt orgFm = textPaint.getFontMetricsInt();
            fm.top = orgFm.top;
            fm.ascent = orgFm.ascent;
            fm.descent = orgFm.descent;
            fm.bottom = orgFm.bottom;
        }
        return width;
    }



}
