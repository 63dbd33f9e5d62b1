/*
 * Draws a white ring that fits inside the view and a filled white pie slice. The slice starts at
 * the top, and its sweep follows a percentage set through setProgress.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.screen.DensityUtils;

public class CircleRatioProgressView extends View {
    public Paint ringPaint;
    public Paint progressPaint;
    public int strokeWidth;
    public float progress;

    public CircleRatioProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public CircleRatioProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CircleRatioProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true); //设置画笔抖动
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DensityUtils.dpToPx(context, 2f);
        ringPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        float cx = 1f*width / 2;
        float cy = 1f*height / 2;
        // The stroke is centred on the circle, so half its width is subtracted to keep it inside
        // the view. An 80 px high view with a 6 px stroke gets a radius of 40 - 3 = 37.
        float ringRadius = Math.min(cx, cy) - 1f*strokeWidth / 2;
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);

            // Progress is read as a percentage: 25 gives 25 * 3.6 = 90 degrees clockwise from the
            // top. The slice fills the full view bounds, so it is elliptical on a non-square view.
            canvas.drawArc(0, 0, width * 1f, height * 1f, -90, progress * 3.6f, true, progressPaint);
    }

    public void setProgress(float _progress) {
        progress = _progress;
        // postInvalidate lets setProgress be called from a thread other than the UI thread.
        this.postInvalidate();
    }
}
