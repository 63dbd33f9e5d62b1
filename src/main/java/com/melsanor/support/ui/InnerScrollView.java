/*
 * ScrollView meant to sit inside another scrolling parent. While its content can still scroll in
 * the direction of the drag, it stops the parent from intercepting touches, and it hands the
 * gesture back when it reaches the top or bottom edge. An optional maxHeight caps the measured
 * height.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
    public int lastTouchY;
    public int maxHeight;

    public InnerScrollView(Context context) {
        super(context);
        initView(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setParentScrollable(boolean flag) {
        ViewParent parent = getParent();
        if (parent != null) {
            // The disallow request travels up through every ancestor, so outer scrolling
            // containers also stop intercepting.
            parent.requestDisallowInterceptTouchEvent(!flag);
        }
    }

    public final void initView(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View child = getChildAt(0);
                // The parent is blocked on a down event only when the content is taller than the
                // viewport, i.e. when there is something to scroll.
                if (child != null && child.getMeasuredHeight() > getMeasuredHeight()) {
                    lastTouchY = (int) ev.getY();
                    setParentScrollable(false);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Lifting the finger always gives interception back to the parent.
                setParentScrollable(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 0 means no cap; e.g. content measured at 800 px with maxHeight 500 ends up 500 px tall.
        if (maxHeight != 0 && getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        View child = getChildAt(0);

        if (parent != null && child != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            int childHeight = child.getMeasuredHeight();
            // The maximum scrollY, e.g. a 1200 px child in a 500 px viewport gives 700.
            int scrollHeight = childHeight - getMeasuredHeight();
            int scrollY = getScrollY();
            int y = (int) ev.getY();

            // 手指向下滑动
            if (lastTouchY < y) {
                // A finger moving down scrolls the content toward the top; at scrollY 0 nothing is
                // left to scroll, so the parent takes over and this view returns false without
                // updating lastTouchY.
                if (scrollY <= 0) {
                    setParentScrollable(true);
                    return false;
                } else {
                    setParentScrollable(false);
                }
            }
            // 手指向上滑动
            else if (lastTouchY > y) {
                // At the bottom of the range (scrollY at least scrollHeight) an upward drag is
                // passed to the parent in the same way.
                if (scrollY >= scrollHeight) {
                    setParentScrollable(true);
                    return false;
                } else {
                    setParentScrollable(false);
                }
            }

            lastTouchY = y;
        }

        return super.onTouchEvent(ev);
    }

    public void setMaxHeight(int pixels) {
        // Takes effect on the next measure pass.
        this.maxHeight = pixels;
    }
}
