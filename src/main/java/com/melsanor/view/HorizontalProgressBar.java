/*
 * Draws a flat horizontal bar with rounded corners: a background track across the full width, and
 * on top of it a fill from the left edge whose width is progress times the view width. Colours and
 * corner radius come from XML attributes, with defaults if they are not set.
 */
package com.melsanor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.R;

import app.util.screen.DensityUtils;

public class HorizontalProgressBar extends View {

    public float radius;
    public float progress;
    public int backgroundColor;
    public int progressColor;
    public Paint paint;
    public int viewWidth;
    public int viewHeight;

    public HorizontalProgressBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar, defStyleAttr, 0);
        try {
            backgroundColor = a.getColor(R.styleable.HorizontalProgressBar_backgroundColorH, ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Grey3));
            progressColor = a.getColor(R.styleable.HorizontalProgressBar_progressColorH, ContextCompat.getColor(context, com.melsanor.support.ui.R.color.normal_yellow));
            // Corner radius in pixels, 1.3dp by default, used for both the track and the fill.
            radius = a.getDimensionPixelSize(R.styleable.HorizontalProgressBar_radiusH, DensityUtils.dpToPx(context, 1.3f));
        } finally {
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until a measure pass has given a non-zero size.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        Paint p = paint;
        p.setColor(backgroundColor);
        canvas.drawRoundRect(0, 0, viewWidth, viewHeight, radius, radius, p);

        p.setColor(progressColor);
        // The fill width is viewWidth × progress; for example 0.25 on a 200 px bar draws 50 px.
        canvas.drawRoundRect(0, 0, viewWidth * progress, viewHeight, radius, radius, p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is stored for onDraw to use.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // postInvalidate requests the redraw through the view's message queue, so this can also be
        // called from a thread other than the UI thread.
        postInvalidate();
    }
}
