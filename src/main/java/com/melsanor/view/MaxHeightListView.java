/*
 * ListView that can cap its own height: with a positive maxHeight it measures as though its parent
 * allowed at most that many pixels.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView{
    public int maxHeight;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's spec, so the list may be shorter than maxHeight but
            // not taller, even when the parent offered more or an exact size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Value is in pixels, and zero or less disables the cap; no layout is requested here, so the
     * limit applies from the next measure pass.
     */
    public void setMaxHeight(int height){
        this.maxHeight = height;
    }
}
