/*
 * Draws a volume bar made of a thin rounded vertical line and a full-width rounded rectangle. The
 * rectangle's gradient fades from the theme color at the fill's top to transparent at the bottom.
 * The fill's top edge, fillOffset, is height × (1 − volume), so a higher volume gives a taller
 * fill rising from the bottom. setVolume stores the level and recomputes the offset, and onMeasure
 * recomputes it from the stored level so the proportion survives a size change.
 */
package com.melsanor.support.ui.media.volume;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

/**
 * Section说明：音量条样式
 *
 */
public class VolumeView extends View {

    /**
     * 填充区域顶部距控件顶部的距离
     */
    private float fillOffset = 0f;

    /**
     * 最近一次传入的音量，重新测量时按新高度换算填充位置
     */
    private float volume = 0f;

    private Paint basePaint;
    private Paint shaderPaint;

    private int width;
    private int height;
    private int barWidth;

    private int startColor;

    private int cornerRadius;

    public VolumeView(Context context) {
        super(context);
        initPaints(context);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public VolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    /**
     * Replaces the alpha byte with alpha scaled to 0..255 and clamped: 0.5 gives (int) 127.5 =
     * 127, which is 0x7F, and 0f gives full transparency. Adding works like OR here because the
     * color's top byte is masked off first.
     */
    private static int withAlpha(float alpha, int color) {
        return (Math.min(255, Math.max(0, (int) (alpha * 255))) << 24)
                + (color & 0x00FFFFFF);
    }


    private void initPaints(Context context) {
        startColor = context.getResources().getColor(R.color.ai_volume);
        basePaint = new Paint();
        basePaint.setColor(startColor);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setAntiAlias(true);
        // The line is 1dp wide and the corners use a 4dp radius; both are fixed in the
        // constructor.
        barWidth = DensityUtils.dpToPx(getContext(), 1);

        shaderPaint = new Paint();
        shaderPaint.setColor(startColor);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setAntiAlias(true);
        cornerRadius = DensityUtils.dpToPx(getContext(), 4f);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Centers the line horizontally: with width 40 and barWidth 2, left is 19.
        float left = (width - barWidth) * 1.0f / 2f;
        // 底线
        RectF baseRect = new RectF(left, fillOffset, left + barWidth, height);
        canvas.drawRoundRect(baseRect, cornerRadius, cornerRadius, basePaint);

        // The end color is the start color at zero alpha. The gradient shader and both rectangles
        // are rebuilt on every draw.
        int endColor = withAlpha(0f, startColor);
        // A vertical gradient only, since both x values are 0; it spans exactly the fill area.
        Shader shader = new LinearGradient(
                0, fillOffset,      // 渐变起点（上方）
                0, height, // 渐变终点（下方）
                new int[]{startColor, endColor},
                null,
                Shader.TileMode.CLAMP
        );

        shaderPaint.setShader(shader);

        // 渐变区域
        RectF shaderRect = new RectF(0f, fillOffset, width, height);


        canvas.drawRoundRect(shaderRect, cornerRadius, cornerRadius, shaderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, so the view fills whatever
        // space its parent offers.
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The fill follows the last setVolume at the new height; empty before the first call.
        fillOffset = height * (1 - volume);

        setMeasuredDimension(width, height);
    }

    /**
     * 传入0~1
     *
     * @param volume volume
     */
    public void setVolume(float volume) {
        // Only values above 1 are clamped, so a negative value gives a fillOffset greater than the
        // height.
        if (volume > 1f) {
            volume = 1f;
        }

        this.volume = volume;
        // Example: height 200 and volume 0.75 give an offset of 50, so the fill covers the bottom
        // 150px. Before the first measure the height is 0, so the offset stays 0 until onMeasure
        // recomputes it.
        fillOffset = height * (1 - volume);
        invalidate();
    }
}
