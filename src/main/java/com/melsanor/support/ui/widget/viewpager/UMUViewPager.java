package com.melsanor.support.ui.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (setScrollable(false)); pages then change only
 * through setCurrentItem, e.g. from a tab strip. During a setCurrentItem it knows the page it left
 * (getPreItem) and the page it goes to (getTargetItem); once the pager is at rest both are the
 * current page.
 */
public class UMUViewPager extends ViewPager {

    public boolean scrollable = true;
    private int preItem;
    private int targetItem;

    public UMUViewPager(Context context) {
        super(context);
        trackRest();
    }

    public UMUViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackRest();
    }

    private void trackRest() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    preItem = targetItem = getCurrentItem();
                }
            }
        });
    }

    @Override
    public void setCurrentItem(int item) {
        preItem = getCurrentItem();
        targetItem = item;
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        preItem = getCurrentItem();
        targetItem = item;
        super.setCurrentItem(item, smoothScroll);
        if (!smoothScroll) {
            preItem = targetItem = getCurrentItem();
        }
    }

    public int getPreItem() {
        return preItem;
    }

    public int getTargetItem() {
        return targetItem;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
