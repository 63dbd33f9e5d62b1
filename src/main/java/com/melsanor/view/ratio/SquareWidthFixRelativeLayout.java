/*
 * Lays out a RelativeLayout whose height is measured against the same constraint as its width.
 */
package com.melsanor.view.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareWidthFixRelativeLayout extends RelativeLayout {
    public SquareWidthFixRelativeLayout(Context context) {
        super(context);
    }

    public SquareWidthFixRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthFixRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so both sides resolve against one
        // constraint. An exact 300px width yields a 300px-tall layout, a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
