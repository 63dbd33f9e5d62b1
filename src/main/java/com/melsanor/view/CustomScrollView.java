/*
 * Forwards vertical scroll positions to a single ScrollListener after the default ScrollView
 * handling. setOnScrollListener replaces any earlier listener, and null turns reporting off.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 */
public class CustomScrollView extends ScrollView {

    public ScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only t and oldt are passed on; horizontal positions are dropped.
        if (scrollListener != null) {
            scrollListener.onScrolled(t, oldt);
        }
    }

    /**
     * 滚动回调
     */
    public interface ScrollListener {
        /**
         * currentScrollY is the new top scroll offset and oldScrollY the previous one, both in
         * pixels.
         */
        void onScrolled(int currentScrollY, int oldScrollY);
    }


    /**
     * 设置监听器
     * @param listener 监听器对象
     */
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }


}
