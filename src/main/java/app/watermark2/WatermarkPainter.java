/*
 * Draws a tiled, rotated text watermark onto a Canvas, using values stored by the WatermarkSpec
 * setters; applyToView only sets the view's alpha and schedules a redraw. draw creates the Paint
 * on first use, resolves the colour, shifts and rotates the canvas, then fills a grid of text
 * lines. The canvas is neither saved nor restored here, so its translation and rotation remain
 * after draw returns.
 */
package app.watermark2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class WatermarkPainter implements WatermarkSpec {
    public String text;
    public String color;
    public Paint paint;

    public int textSize;
    public int viewWidth;
    public int viewHeight;
    public int gapX;
    public int gapY;
    /**
     * Row r is shifted right by r × rowOffset along the rotated x axis, which staggers the rows.
     */
    public float rowOffset;
    public float angle;
    public float alpha;

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    @Override
    public void setGapX(int gapX) {
        this.gapX = gapX;
    }

    @Override
    public void setGapY(int gapY) {
        this.gapY = gapY;
    }

    @Override
    public void setRowOffset(float rowOffset) {
        this.rowOffset = rowOffset;
    }

    @Override
    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void applyToView(View view) {
        view.setAlpha(alpha);
        view.postInvalidate();
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
        }

        int colorValue;
        try {
            // A missing # is added and written back to the field. A null or unparsable colour
            // falls back to white.
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            colorValue = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            colorValue = Color.WHITE;
        }

        paint.setColor(colorValue);
        paint.setTextSize(textSize);

        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // The larger side times √2, so 1080×1920 gives sqrt(1920²×2) ≈ 2715. The int product stays
        // in range for sides up to 32767.
        int diagonal = (int) (
                (viewWidth > viewHeight)
                        ? Math.sqrt(viewWidth * viewWidth * 2)
                        : Math.sqrt(viewHeight * viewHeight * 2)
        );

        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        // For landscape 1920×1080 with gapX 100, the diagonal is 2715 and the canvas moves by
        // (-895, 795). For portrait 1080×1920 with gapY 50, it moves by (1920−27150−50, 0) =
        // (-25280, 0).
        if (viewWidth > viewHeight) {
            canvas.translate(viewWidth - diagonal - gapX, diagonal - viewWidth);
        } else {
            canvas.translate(viewHeight - diagonal * 10 - gapY, 0);
        }

        canvas.rotate(-angle);

        // Both steps, textWidth+gapX and textHeight+gapY, must be positive or the loops never end.
        // A 300 column step over 27150 gives 91 columns, each drawn at baseline j.
        for (int i = 0; i <= diagonal * 10; i += textWidth + gapX) {
            int row = 0;
            for (int j = 0; j <= diagonal * 10; j += textHeight + gapY, row++) {
                canvas.drawText(text, i + row * rowOffset, j, paint);
            }
        }
    }
}
