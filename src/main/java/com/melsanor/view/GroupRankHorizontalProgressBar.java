/*
 * Draws a horizontal rank bar. A thin line runs in barColor up to the progress point and in the
 * track colour after it. A half-transparent thick stroke with a white-to-barColor gradient covers
 * the filled part, and a round knob marks the progress point. onMeasure records the size and
 * derives the centre and the filled width. The setters chain but do not redraw, while
 * updateGradient rebuilds the shader and requests a redraw.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

public class GroupRankHorizontalProgressBar extends View {

    public int viewWidth;
    public int viewHeight;
    public float progress;
    public int barColor;

    public LinearGradient gradient;
    public Paint paint;

    public float centerY;
    public float progressWidth;
    public int trackColor;
    public int trackWidth;


    public GroupRankHorizontalProgressBar(Context context) {
        super(context);
        init(context);
    }

    public GroupRankHorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupRankHorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public final void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        trackColor = ContextCompat.getColor(context, R.color.Grey3);
        trackWidth = DensityUtils.dpToPx(context, 1);
    }

    public void updateGradient() {
        if (progressWidth > 0) {
            // When progressWidth is 0 the previous gradient is kept.
            gradient = new LinearGradient(0, 0, progressWidth, 0, Color.WHITE, barColor, Shader.TileMode.CLAMP);
        }
        postInvalidate();
    }

    public GroupRankHorizontalProgressBar setBarColor(@ColorInt int barColor) {
        this.barColor = barColor;
        return this;
    }

    public GroupRankHorizontalProgressBar setProgress(float progress) {
        this.progress = progress;
        // Progress scales the width minus the height, so a knob with a diameter equal to the
        // height stays inside the view. For example, 300 x 20 at 0.5 gives 140 px. Before
        // measuring, both sizes are 0 and the result is 0.
        this.progressWidth = (viewWidth - viewHeight) * progress;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) return;
        Paint paint = this.paint;
        // Drawing starts at the knob radius, which is half the height. At 300 x 20 and progress
        // 0.5 the line begins at x 10 and the knob centre sits at 10 + 140 = 150.
        float startX = centerY;
        float centerY = this.centerY;
        float progressWidth = this.progressWidth + startX;
        paint.setStrokeWidth(trackWidth);

        paint.setColor(barColor);
        canvas.drawLine(startX, centerY, progressWidth, centerY, paint);

        paint.setColor(trackColor);
        // The track ends one radius before the right edge, mirroring the start offset.
        canvas.drawLine(progressWidth, centerY, viewWidth - this.centerY, centerY, paint);

        paint.setShader(this.gradient);
        // Alpha is applied after the shader is set so the gradient overlay draws at about half
        // opacity. It is then reset so the knob is opaque.
        paint.setAlpha(128);
        paint.setStrokeWidth(viewHeight);
        canvas.drawLine(startX, centerY, progressWidth, centerY, paint);
        paint.setAlpha(255);
        paint.setShader(null);

        // The shader was cleared just above, so the knob is filled with solid barColor.
        paint.setColor(barColor);
        float radius = this.centerY;
        canvas.drawCircle(progressWidth, centerY, radius, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lastWidth = this.viewWidth;
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();

        this.centerY = viewHeight / 2f;
        this.progressWidth = (viewWidth - viewHeight) * progress;
        // The gradient is rebuilt only when the width changes. Later changes to progress or colour
        // need updateGradient to take effect.
        if (lastWidth != this.viewWidth) {
            gradient = new LinearGradient(0, 0, progressWidth, 0, Color.WHITE, barColor, Shader.TileMode.CLAMP);
        }
    }
}
