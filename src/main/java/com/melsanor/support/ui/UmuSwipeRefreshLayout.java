package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新，使用应用主色。
 */
public class UmuSwipeRefreshLayout extends SwipeRefreshLayout {

    public UmuSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UmuSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.BrandNormal));
    }
}
