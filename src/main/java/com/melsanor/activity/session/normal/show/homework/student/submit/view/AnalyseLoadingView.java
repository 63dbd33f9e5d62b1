/*
 * Draws a band filled with a vertical gradient of the accent color, transparent at its top edge
 * and half alpha at its bottom, that moves 5 px per frame and turns back at the view's edges.
 * startAnimation posts a runnable on a Handler that invalidates the view and reposts itself every
 * 40 ms, so each onDraw both advances the band and paints it. stopAnimation removes the runnable
 * and drops the Handler, which ends the loop, and onMeasure stores the size and resets the band's
 * start and height.
 */
package com.melsanor.activity.session.normal.show.homework.student.submit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.library.util.ColorUtil;
import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

/**
 * description: 作业分析Loading动画
 */
public class AnalyseLoadingView extends View {

    /**
     * Each run calls scheduleFrame, which posts this same runnable again while a handler exists,
     * forming the frame loop.
     */
    public Runnable tickRunnable = () -> AnalyseLoadingView.this.scheduleFrame();

    public boolean running = false;
    public Handler handler;

    public int transparentColor, highlightColor;
    public int gradientTop, gradientHeight;
    public int viewWidth, viewHeight;
    /**
     * When true the band's top decreases each frame, when false it increases.
     */
    public boolean movingDown;

    public Paint paint;

    public AnalyseLoadingView(Context context) {
        super(context);
        initPaint();
    }

    public AnalyseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AnalyseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        // Both ends share the accent color and differ only in alpha: 0 for the transparent end,
        // 0.5 for the highlight end.
        int baseColor = getResources().getColor(R.color.accent);
        transparentColor = ColorUtil.getColorWithAlpha(0f, baseColor);
        highlightColor = ColorUtil.getColorWithAlpha(0.5f, baseColor);
    }

    /**
     * Invalidating before reposting gives one onDraw per 40 ms tick; once stopAnimation has set
     * the handler to null this only redraws and posts nothing.
     */
    public final void scheduleFrame() {
        invalidate();
        if (handler != null) {
            handler.postDelayed(tickRunnable, 40);
        }
    }

    /**
     * The running flag makes a second call a no-op, so only one chain of ticks exists; the
     * Handler, bound to the calling thread's looper, is created on first start and again after
     * each stop.
     */
    public void startAnimation() {
        if (!running) {
            if (handler == null) {
                handler = new Handler();
            }
            scheduleFrame();
            running = true;
        }
    }

    public void stopAnimation() {
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
            handler = null;
        }
        running = false;
    }

    /**
     * Removing any pending tick before scheduling a new one keeps two chains from running after a
     * reattach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running && handler != null) {
            handler.removeCallbacks(tickRunnable);
            scheduleFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending tick is removed; running and the handler stay set, so
        // onAttachedToWindow can resume the loop.
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Once the top reaches 0 or less the top grows; once the bottom reaches the view height it
        // shrinks. With a 900 px view and a 340 px band, the top climbs by 5 until top + 340 >=
        // 900, then falls by 5 until it is <= 0.
        if (gradientTop <= 0) {
            movingDown = false;
        }
        if (gradientTop + gradientHeight >= viewHeight) {
            movingDown = true;
        }
        if (movingDown) {
            gradientTop -= 5;
        } else {
            gradientTop += 5;
        }

        Rect rect = new Rect();
        rect.left = 0;
        rect.right = viewWidth;
        rect.top = gradientTop;
        rect.bottom = gradientTop + gradientHeight;

        // The gradient spans exactly the rectangle, and a new shader is built each frame because
        // the band moves.
        paint.setShader(new LinearGradient(0, gradientTop, 0, gradientTop + gradientHeight,
                new int[]{transparentColor, highlightColor}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(rect, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize uses the spec's size for AT_MOST and EXACTLY and the suggested minimum
        // for UNSPECIFIED; onDraw draws nothing while either size is 0.
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);

        // This runs on every measure pass, so a relayout puts the band back at 72 dp from the top
        // with a 170 dp height, wherever it was.
        gradientTop = DensityUtils.dpToPx(getContext(), 72);
        gradientHeight = DensityUtils.dpToPx(getContext(), 170);
    }

}
