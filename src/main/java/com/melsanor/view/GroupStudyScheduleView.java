/*
 * Draws a rounded grey track that fills the view, with a yellow rounded bar over it whose width is
 * the progress fraction of the view width. setProgress stores the fraction and schedules a redraw.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import app.util.screen.DensityUtils;

public class GroupStudyScheduleView extends View {

    public Paint paint;
    public float progress;
    public int radius;

    public GroupStudyScheduleView(Context context) {
        super(context);
        init(context);
    }

    public GroupStudyScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupStudyScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Both rectangles use a corner radius of 2dp.
        this.radius = DensityUtils.dpToPx(context, 2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Nothing is drawn until the view has a measured size.
        if (w == 0 || h == 0) return;

        paint.setColor(ContextCompat.getColor(getContext(), R.color.Grey3));
        RectF r = new RectF(0, 0, w, h);
        canvas.drawRoundRect(r, radius, radius, paint);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.normal_yellow));
        // The bar spans w * progress. At a width of 200 px and progress 0.3 it is 60 px wide, 0
        // shows no bar, and 1 covers the track.
        RectF progressSize = new RectF(0, 0, w * progress, h);
        canvas.drawRoundRect(progressSize, radius, radius, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
