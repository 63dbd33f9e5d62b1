/*
 * ListView whose height spec is replaced with AT_MOST and a very large size, so it measures every
 * row and takes their full height instead of scrolling within a bounded height.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomMeasurementListView extends ListView {
    public CustomMeasurementListView(Context context) {
        super(context);
    }

    public CustomMeasurementListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMeasurementListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 stays within the size bits of a MeasureSpec, so the AT_MOST mode
        // bits are left intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
