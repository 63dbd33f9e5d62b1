/*
 * Draws a circular progress ring: a light gray full circle with a colored arc on top, starting at
 * 12 o'clock and running clockwise. The arc is sized from sweepAngle, which updateSweep derives
 * from progress while the animator runs. setProgress animates from the current value to the new
 * one over 200ms. Colors and stroke width come from XML attributes, with a brand color and 16px as
 * defaults.
 */
package com.melsanor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.UiThread;

import com.melsanor.gesture.practice.R;
import com.melsanor.support.log.UMULog;

public class CircleProgressView extends View {
    public Paint backgroundPaint;  // 灰色背景圆弧画笔
    public Paint progressPaint;    // 进度圆弧画笔
    public RectF arcRect;         // 绘制圆弧的矩形区域
    public int[] gradientColors;
    public float progress;       // 当前进度 (0-1)
    public float sweepAngle;       // 当前进度角度
    public float arcWidth;         // 圆弧宽度
    public int startColor;
    public int endColor;
    public ValueAnimator progressAnimator = new ValueAnimator();


    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView, defStyleAttr, 0);
        // getDimension returns pixels, so the default 16f means 16px, not 16dp.
        arcWidth = a.getDimension(R.styleable.CircleProgressView_arcWidth, 16f);
        startColor = a.getColor(R.styleable.CircleProgressView_startColor, context.getResources().getColor(com.melsanor.support.ui.R.color.BrandNormal));
        endColor = a.getColor(R.styleable.CircleProgressView_endColor, context.getResources().getColor(com.melsanor.support.ui.R.color.BrandNormal));
        // The same two colors are used for every frame; onDraw builds the shader from them.
        gradientColors = new int[]{startColor, endColor};
        a.recycle();

        // 初始化灰色背景圆弧画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(arcWidth);
        backgroundPaint.setColor(Color.LTGRAY);

        // 初始化进度圆弧画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(arcWidth);

        // 初始化绘制圆弧的矩形区域
        arcRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is inset by half the stroke so the stroke stays inside the bounds: a 200px
        // view with a 16px arc gives 8..192. A non-square view gives an oval.
        arcRect.set(arcWidth / 2, arcWidth / 2, getWidth() - arcWidth / 2, getHeight() - arcWidth / 2);

        // 绘制灰色背景圆弧
        canvas.drawArc(arcRect, -90,    // 起始角度
                360,    // 绘制角度
                false, backgroundPaint);

        // 创建线性渐变着色器
        LinearGradient gradient = new LinearGradient(
                getWidth() / 2, 0, getWidth() / 2, getHeight(),
                gradientColors, null, Shader.TileMode.CLAMP);

        // 应用渐变着色器
        progressPaint.setShader(gradient);

        // 绘制进度圆弧
        canvas.drawArc(arcRect,
                -90,    // 起始角度
                sweepAngle,    // 绘制角度
                false, progressPaint);
    }

    /**
     * Width and height are measured independently, so the view is only a circle when both come out
     * equal.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public final int measureSize(int spec) {
        int size = MeasureSpec.getSize(spec);
        int mode = MeasureSpec.getMode(spec);
        // EXACTLY uses the given size, AT_MOST caps it at 800px (for example 1000 gives 800, 500
        // gives 500), and UNSPECIFIED falls back to 800px.
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(800, size);
        }
        return 800;
    }

    public final void updateSweep(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        // Maps the 0-1 progress to degrees: 0.25 becomes a 90 degree arc ending at 3 o'clock.
        sweepAngle = progress * 360;
        invalidate(); // 重新绘制视图
    }

    /**
     * 设置进度 (0-1)
     */
    @UiThread
    public void setProgress(float progress) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            UMULog.d("CircleProgressView", "end " + progress);
            // end() jumps the running animation to its target and sends that value to updateSweep,
            // so the new animation starts from the old target. For example, if 0 to 0.5 is halfway
            // when 0.8 is requested, it restarts from 0.5 and goes to 0.8.
            progressAnimator.end();
        }
        progressAnimator.setFloatValues(this.progress, progress);
        progressAnimator.setDuration(200);
        // The animator is reused, so old listeners are cleared to keep exactly one updateSweep
        // listener.
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(this::updateSweep);
        progressAnimator.start();
    }

}
