/*
 * Contract for a configurable text watermark: callers set the text, styling and layout values,
 * then call applyToView and draw to show it, and release when done.
 */
package app.watermark2;

import android.graphics.Canvas;
import android.view.View;

public interface WatermarkSpec {
    void setText(String text);

    void setColor(String color);

    void setTextSize(int size);

    void setViewWidth(int width);

    void setViewHeight(int height);

    void setGapX(int gapX);

    void setGapY(int gapY);

    void setRowOffset(float offset);

    void setAngle(float angle);

    void setAlpha(float alpha);

    void applyToView(View view);

    void release();

    void draw(Canvas canvas);
}
