/*
 * Non-scrolling timeline that fits the whole duration into its width, with start time always 0. It
 * draws comment statistics through a CommentRenderer. A PreviewPointer child covers the full area.
 * Play position changes redraw only that pointer, at most about once per 16 ms. Touch listeners
 * set on this view are passed on to the pointer, which sits on top and receives the touches.
 */
package com.melsanor.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsanor.model.HomeworkCommentStatistics;

import timeline.CommentRenderer;

/**
 * set or reset all data at once
 */
public class PreviewTimeline extends BaseTimeline {
    public PreviewPointer pointer;
    /**
     * time of the last pointer redraw, in ms
     */
    public long lastInvalidateTime;

    public HomeworkCommentStatistics data;

    public PreviewTimeline(Context context) {
        super(context);
    }

    public PreviewTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeworkCommentStatistics getData() {
        return data;
    }

    @Override
    public float getStartTime() {
        return 0;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawer = new CommentRenderer(this);
        pointer = new PreviewPointer(context, this);
        // The base onLayout stretches this child over the full bounds.
        addView(pointer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateWidthPerSecond() {
        if (duration != 0) {
            // Example: width 600 and duration 300 s gives 2 px/s.
            widthPerSecond = (float) getMeasuredWidth() * 1f / duration;
        }
    }

    public void onDragFinished() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateWidthPerSecond();
    }

    public void setData(HomeworkCommentStatistics highest) {
        // Replaces all statistics at once; while this is null the pointer ignores touches.
        this.data = highest;
        postInvalidate();
    }

    public void setOnDragUpListener(DragUpListener listener) {
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The pointer covers this view and takes the touches, so the listener is attached there
        // instead.
        pointer.setOnTouchListener(l);
    }

    @Override
    public void setPlayPosition(float second) {
        super.setPlayPosition(second);
        long now = System.currentTimeMillis();
        // The position is stored even when the redraw is skipped, so the next redraw shows the
        // latest value.
        if ((now - lastInvalidateTime) > 16) {
            lastInvalidateTime = now;
            pointer.postInvalidate();
        }
    }

    public void setPointerFocused(boolean focused) {
        pointer.setPointerFocused(focused);
    }

    public interface DragUpListener {
    }

}
