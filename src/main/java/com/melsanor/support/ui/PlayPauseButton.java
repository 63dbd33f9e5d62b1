package com.melsanor.support.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放/暂停按钮：播放中画暂停的两道竖线，否则画播放的三角形；不可用时变灰。
 */
public class PlayPauseButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;
    private int size;
    private int color = 0xFF333333;
    private int disabledColor = 0xFFC4C4C4;

    public PlayPauseButton(Context context) {
        this(context, null);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Applies the current size; called again after setSize. */
    public void init() {
        paint.setStyle(Paint.Style.FILL);
        requestLayout();
        invalidate();
    }

    /** Icon edge in px; 0 means the view's own size. */
    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public void reset() {
        setPlaying(false);
        showEnabled();
    }

    public void showEnabled() {
        setEnabled(true);
        invalidate();
    }

    public void showDisabled() {
        setEnabled(false);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size > 0) {
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float edge = size > 0 ? Math.min(size, Math.min(getWidth(), getHeight())) : Math.min(getWidth(), getHeight());
        float left = (getWidth() - edge) / 2f;
        float top = (getHeight() - edge) / 2f;
        paint.setColor(isEnabled() ? color : disabledColor);
        path.reset();
        if (playing) {
            float bar = edge / 4f;
            canvas.drawRect(left + bar * 0.5f, top, left + bar * 1.5f, top + edge, paint);
            canvas.drawRect(left + bar * 2.5f, top, left + bar * 3.5f, top + edge, paint);
        } else {
            path.moveTo(left + edge * 0.15f, top);
            path.lineTo(left + edge, top + edge / 2f);
            path.lineTo(left + edge * 0.15f, top + edge);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
