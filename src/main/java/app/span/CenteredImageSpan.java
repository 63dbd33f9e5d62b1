/*
 * Image span that draws its drawable vertically centred on the text's ascent-to-descent band
 * instead of on the baseline; its click handler does nothing.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 图片垂直居中
 */
public class CenteredImageSpan extends ImageSpan implements SpanClickListener {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text centre is the midpoint of baseline+ascent and baseline+descent, less half the
        // drawable height taken from bounds.bottom: y=100, ascent -40, descent 10 and bottom 30
        // give 85-15=70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onClick(View v) {

    }
}
