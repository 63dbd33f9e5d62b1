/*
 * Decides, gesture by gesture, whether an inner ViewPager2 or an outer ViewPager2 gets a drag. On
 * ACTION_DOWN it records the start point and stops the parent from intercepting. On each
 * ACTION_MOVE past the touch slop, it compares the drag with the parent's orientation and asks the
 * inner pager whether it can still scroll that way, releasing the parent when it cannot. ACTION_UP
 * and ACTION_CANCEL release the parent. The inner pager is found after inflation, and the parent
 * pager is looked up lazily and cached.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Desc: 这只是一个 FrameLayout，用于外部子 ViewPager 处理和父 ViewPager 的手势冲突
 */
public class ViewPager2NestedScrollableLayout extends FrameLayout {
    /**
     * Scaled touch slop in pixels from ViewConfiguration; a move within this distance on both axes
     * is not yet treated as a drag.
     */
    public int touchSlop;
    /**
     * Touch start point, set on ACTION_DOWN; each ACTION_MOVE measures its deltas from here, not
     * from the previous move.
     */
    public float downX;
    public float downY;
    public ViewPager2 parentViewPager;
    public ViewPager2 innerViewPager;

    public ViewPager2NestedScrollableLayout(@NonNull Context context) {
        super(context);
        initTouchSlop(context);
    }

    public ViewPager2NestedScrollableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public ViewPager2NestedScrollableLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    /**
     * Walks up the parent chain to the nearest ViewPager2 ancestor and caches it; when none is
     * found the field stays null, so the next call walks again.
     */
    private ViewPager2 getParentViewPager() {
        if (parentViewPager != null) {
            return parentViewPager;
        }

        ViewParent parent = this.getParent();
        while (parent != null && !(parent instanceof ViewPager2)) {
            parent = parent.getParent();
        }

        parentViewPager = (ViewPager2) parent;
        return parentViewPager;
    }

    /**
     * 判断子 ViewPager 是否可滑动
     *
     * @param orientation 父 ViewPager 的滚动方式
     * @param delta       滚动值
     * @return 是否可滑动
     */
    public final boolean canInnerScroll(int orientation, float delta) {
        if (innerViewPager == null) {
            return false;
        }

        // A finger moving right or down gives a positive delta and pulls content toward its start,
        // so the scroll direction has the opposite sign: delta 40 gives direction -1, asking
        // whether the inner pager can scroll back toward its first page.
        int direction = (int) -Math.signum(delta);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return innerViewPager.canScrollHorizontally(direction);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return innerViewPager.canScrollVertically(direction);
        }

        return false;
    }

    /**
     * 找到 xml 布局内的 ViewPager2
     */
    public final void findInnerViewPager() {
        // Searches this view and its descendants for the innerViewPager id first; only if that
        // fails does it take the first direct child that is a ViewPager2, leaving the field null
        // when there is none.
        innerViewPager = findViewById(R.id.innerViewPager);
        if (innerViewPager != null) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager2) {
                innerViewPager = (ViewPager2) child;
                break;
            }
        }
    }

    public final void initTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once XML children are inflated; a layout built in code must call findInnerViewPager
        // itself, or interception falls back to the default.
        findInnerViewPager();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        ViewPager2 parentVp = getParentViewPager();
        if (parentVp == null || innerViewPager == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // Only exact action codes match, so pointer events from extra fingers leave the parent's
        // flag unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 先假设 ACTION_MOVE 时不拦截，因为交给内部子 ViewPager 消费
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = ev.getX() - downX;
                float deltaY = ev.getY() - downY;
                int orientation = parentVp.getOrientation();
                boolean parentHorizontalScroll = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                float absDx = Math.abs(delta);
                float absDy = Math.abs(deltaY);

                // With a slop of 16 px and a horizontal parent, a move of dx 40, dy 10 passes the
                // slop, is mostly horizontal, and goes to canInnerScroll with delta 40; if the
                // inner pager is on its first page, that returns false and the parent may take the
                // swipe.
                if (absDx > touchSlop || absDy > touchSlop) {
                    // 如果父 ViewPager2 的滚动方式是水平的
                    if (parentHorizontalScroll) {
                        // Only drags mainly along the parent's axis are offered to the inner
                        // pager; a drag mainly across it releases the parent.
                        if (absDx > absDy) {
                            // 内部子 ViewPager 判断是否可以滑动
                            if (canInnerScroll(orientation, delta)) {
                                // 不需要拦截，内容 ViewPager 可以消费
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                // 子 ViewPager2 不可以滑动，需要拦截事件给父 ViewPager 服务
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            // 需要拦截事件给父 ViewPager 服务
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        // 如果父 ViewPager2 的滚动方式是垂直的
                        if (absDy > absDx) {
                            // 内部子 ViewPager 判断是否可以滑动
                            if (canInnerScroll(orientation, deltaY)) {
                                // 不需要拦截，内容 ViewPager 可以消费
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                // The inner pager is at its edge in this direction, so the
                                // vertical parent may intercept and turn the page.
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // 没有滑动，有可能是 click 事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 消耗准许拦截标志
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // The choice is made only through the parent's disallow flag; this layout intercepts no
        // more than FrameLayout does.
        return super.onInterceptTouchEvent(ev);
    }
}
