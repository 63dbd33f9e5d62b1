package com.melsanor.widget.atomic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The kit's LinearLayout; horizontal by default, as LinearLayout.
 */
public class UmuLinearLayout extends LinearLayout {

    public UmuLinearLayout(Context context) {
        super(context);
    }

    public UmuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class UmuLayoutParams extends LinearLayout.LayoutParams {
        public UmuLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
