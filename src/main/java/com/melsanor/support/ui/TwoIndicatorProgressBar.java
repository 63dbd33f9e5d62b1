package com.melsanor.support.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 两段进度条：total 占 max 的比例画浅色，其中 finished 的比例画深色。
 */
public class TwoIndicatorProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int finished;
    private int total;
    private int max;

    public TwoIndicatorProgressBar(Context context) {
        this(context, null);
    }

    public TwoIndicatorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int finished, int total, int max) {
        this.finished = finished;
        this.total = total;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (max <= 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.BrandLight));
        canvas.drawRect(0, 0, w * Math.min(total, max) / max, h, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.BrandNormal));
        canvas.drawRect(0, 0, w * Math.min(finished, max) / max, h, paint);
    }
}
