package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout that can keep its content below the status bar ("safe padding").
 */
public class UmuAppBarLayout extends AppBarLayout {

    private final int basePaddingTop;

    public UmuAppBarLayout(Context context) {
        this(context, null);
    }

    public UmuAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingTop = getPaddingTop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UmuAppBarLayout);
            boolean safe = a.getBoolean(R.styleable.UmuAppBarLayout_safePadding, false);
            a.recycle();
            setSafePadding(safe);
        }
    }

    /** With safe padding the top padding grows by the status bar's height. */
    public void setSafePadding(boolean safePadding) {
        int extra = 0;
        if (safePadding) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            extra = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(getPaddingLeft(), basePaddingTop + extra, getPaddingRight(), getPaddingBottom());
    }
}
