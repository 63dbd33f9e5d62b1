/*
 * Abstract base for horizontal timeline views that map seconds to pixels through widthPerSecond.
 * onMeasure centers a thick fill bar and a thin empty bar vertically. Subclasses supply
 * getStartTime and the widthPerSecond formula, and must assign drawer before the first draw. Each
 * onDraw first clamps movePosition into [0, duration], then paints the background renderer, then
 * the drawer layer, then any overlay. getVisibleRange returns the pixel span that the duration
 * covers on screen, in either direction.
 */
package com.melsanor.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import timelineutil.TimelineHelper;

import app.util.screen.DensityUtils;

import timeline.AttitudeIconLayer;
import timeline.BackgroundRenderer;

/**
 * backgroundRenderer (empty, progress, timestamp,...) drawn behind other layers
 */
public abstract class BaseTimeline extends ViewGroup {
    /**
     * Bar edges in pixels around centerHeight, recomputed on every measure.
     */
    public float emptyBarBottom;
    public float emptyBarTop;
    public float fillBarBottom;
    public float fillBarTop;

    public float centerHeight;

    public float movePosition;
    public float playPosition;

    public float duration;

    /**
     * Pixels per second of timeline; only changed by the subclass's updateWidthPerSecond, so it
     * stays 0 until that computes it.
     */
    public float widthPerSecond;

    public float attitudeRadius;
    /**
     * for fill bar center.
     */
    public float fillBarHalfHeight;
    public BackgroundRenderer ruler;
    /**
     * Not set here; onDraw calls it unconditionally, so each subclass must assign it in initView.
     */
    public AttitudeIconLayer drawer;
    public boolean rightToLeft = false;

    public BaseTimeline(Context context) {
        super(context);
        initView(context);
    }

    public BaseTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Example: width 600, start 10 s, 5 px/s, duration 20 s gives a 100 px span. Left to right it
     * runs -50..50, clamped to [0, 50]. Right to left it ends at 650 and starts at 550, clamped to
     * [550, 600].
     */
    public static float[] getVisibleRange(BaseTimeline host) {
        final int contentLeft = 0;
        final int width = host.getMeasuredWidth();
        final float startTime = host.getStartTime();
        final float widthPs = host.getWidthPS();
        final float durationPx = host.getDuration() * widthPs;
        final float durationStartPx, durationEndPx;
        if (host.isRightToLeft()) {
            final float maxWidth = width + (contentLeft + startTime * widthPs);
            durationEndPx = maxWidth;
            durationStartPx = maxWidth - durationPx;
        } else {
            final float offsetPx = -(startTime * widthPs);
            durationStartPx = contentLeft + offsetPx;
            durationEndPx = durationStartPx + durationPx;
        }
        final float visibleStartPx, visibleEndPx;
        visibleStartPx = Math.max(0, durationStartPx);
        visibleEndPx = Math.min(width, durationEndPx);

        return new float[]{visibleStartPx, visibleEndPx};
    }

    /**
     * @see #setMovePosition(float)
     * @see #updateWidthPerSecond()
     */
    public abstract float getStartTime();

    public abstract void updateWidthPerSecond();

    /**
     * Returns true when movePosition was outside [0, duration] and has been pulled back to the
     * nearer end.
     */
    public boolean clampMovePosition() {
        if (movePosition > duration) {
            movePosition = duration;
            return true;
        }
        if (movePosition < 0) {
            movePosition = 0;
            return true;
        }
        return false;
    }

    /**
     * Lets the parent take over the touch stream again, for example scrolling.
     */
    public void allowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Keeps the parent from stealing the rest of this gesture.
     */
    public void requestParentNoIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * call on every draw
     */
    public void drawOverlay(Canvas canvas) {

    }

    public float getAttitudeRadius() {
        return attitudeRadius;
    }

    public float getCenterHeight() {
        return centerHeight;
    }

    public float getDuration() {
        return duration;
    }

    public float getMovePosition() {
        return movePosition;
    }

    public float getPlayPosition() {
        return playPosition;
    }

    public float getTimelineEmptyBarBottom() {
        return emptyBarBottom;
    }

    public float getTimelineEmptyBarTop() {
        return emptyBarTop;
    }

    public float getTimelineFillBarBottom() {
        return fillBarBottom;
    }

    public float getTimelineFillBarTop() {
        return fillBarTop;
    }

    public float getWidthPS() {
        return widthPerSecond;
    }

    public void initView(Context context) {
        // A ViewGroup skips onDraw by default; without this none of the layers would paint.
        setWillNotDraw(false);
        TimelineHelper.init(getContext());
        attitudeRadius = DensityUtils.dpToPx(context, 8f);
        ruler = new BackgroundRenderer(this);
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamping here changes movePosition itself, not just what is drawn.
        clampMovePosition();
        ruler.draw(canvas);
        drawer.draw(canvas);
        drawOverlay(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is laid out to cover the whole timeline area.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: height 100 px gives center 50. The fill bar spans 50 ± 14dp and the empty bar
        // spans 50 ± 1dp.
        centerHeight = getMeasuredHeight() / 2f;
        final float halfHeight = DensityUtils.dpToPx(getContext(), 14f);
        fillBarHalfHeight = halfHeight;
        fillBarTop = centerHeight - halfHeight;
        fillBarBottom = centerHeight + halfHeight;

        final float barHalfHeight = DensityUtils.dpToPx(getContext(), 1f);

        emptyBarTop = centerHeight - barHalfHeight;
        emptyBarBottom = centerHeight + barHalfHeight;
    }

    public void setDuration(float duration) {
        this.duration = duration;
        // The pixels-per-second scale depends on duration, so it is recomputed on every change.
        updateWidthPerSecond();
    }

    public void setMovePosition(float second) {
        movePosition = second;
    }

    public void setPlayPosition(float second) {
        playPosition = second;
    }

}
