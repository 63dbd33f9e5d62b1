/*
 * Draws detection boxes over the view's content. setPoints stores a list of DetectBox and asks for
 * a redraw through postInvalidate, so it can be called from a non-UI thread. onDraw strokes the
 * four edges of each box with a startColor-to-endColor gradient and puts a filled dotColor dot on
 * each corner. Every constructor calls initPaints, so both paints exist before the first draw, and
 * each box reuses them.
 */
package com.melsanor.face.facedetect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melsanor.support.log.UMULog;

import app.face.detect.DetectBox;

import app.util.screen.DensityUtils;

import java.util.List;

public class DrawView extends View {
    public List<DetectBox> points;
    public Paint strokePaint;

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public DrawView(Context context) {
        super(context);
        initPaints();
    }

    public void setPoints(List<DetectBox> points) {
        UMULog.d("DrawView", "drawRect");
        this.points = points;
        postInvalidate();
    }

    /**
     * The stroke is 2dp converted to pixels, and dotRadius is half of that, truncated to an int.
     * For example, at a density of 3 the stroke is 6px and the radius is 3px, so the dots match
     * the line thickness. A dotMargin of 0 centres each dot exactly on its box corner.
     */
    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = DensityUtils.dpToPx(getContext(), 2.0F);
        dotMargin = 0;
        dotRadius = (int) (strokeWidth / 2.0F);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
    }

    public Paint dotPaint;
    public int dotRadius;
    public int dotMargin;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        UMULog.d("DrawView", "onDraw");
        synchronized (this) {
            // A null or empty list draws nothing, which also covers the time before setPoints is
            // first called.
            if (points == null || points.size() <= 0) {
                return;
            }
            for (DetectBox box : points) {
                strokePaint.setColor(box.endColor);
                // Each edge gets its own gradient, laid along the direction it is drawn: top left
                // to right, right side downward, bottom right to left, left side upward. So every
                // side fades from startColor to endColor going clockwise. CLAMP holds the end
                // colours for any pixels past the segment ends.
                strokePaint.setShader(new LinearGradient(box.left, box.top, box.right, box.top,
                        new int[]{box.startColor, box.endColor}, null, Shader.TileMode.CLAMP));
                canvas.drawLine(box.left, box.top, box.right, box.top, strokePaint);

                strokePaint.setShader(new LinearGradient(box.right, box.top, box.right, box.bottom,
                        new int[]{box.startColor, box.endColor}, null, Shader.TileMode.CLAMP));
                canvas.drawLine(box.right, box.top, box.right, box.bottom, strokePaint);

                strokePaint.setShader(new LinearGradient(box.right, box.bottom, box.left, box.bottom,
                        new int[]{box.startColor, box.endColor}, null, Shader.TileMode.CLAMP));
                canvas.drawLine(box.right, box.bottom, box.left, box.bottom, strokePaint);

                strokePaint.setShader(new LinearGradient(box.left, box.bottom, box.left, box.top,
                        new int[]{box.startColor, box.endColor}, null, Shader.TileMode.CLAMP));
                canvas.drawLine(box.left, box.bottom, box.left, box.top, strokePaint);

                // The paint colour is set once per box, before all four corners, because they
                // share dotColor.
                dotPaint.setColor(box.dotColor);
                canvas.drawCircle(box.left + dotMargin, box.top + dotMargin, dotRadius, dotPaint);
                canvas.drawCircle(box.left + dotMargin, box.bottom - dotMargin, dotRadius, dotPaint);
                canvas.drawCircle(box.right - dotMargin, box.top + dotMargin, dotRadius, dotPaint);
                canvas.drawCircle(box.right - dotMargin, box.bottom - dotMargin, dotRadius, dotPaint);
            }
        }
    }
}
