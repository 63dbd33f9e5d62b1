/*
 * Measures a grid RecyclerView's height itself instead of letting RecyclerView auto-measure, so
 * the list takes its full content height. The owner must call setItemHeight and setVerticalPadding
 * before layout. onMeasure then turns the item count into rows and multiplies them by that fixed
 * row height.
 */
package com.melsanor.widget.imageshowpickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoMeasureGridLayoutManager extends GridLayoutManager {
    public int itemHeight;
    public int verticalPadding;


    public AutoMeasureGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoMeasureGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setItemHeight(int height){
        this.itemHeight = height;
    }
    public void setVerticalPadding(int verticalPadding){
        this.verticalPadding = verticalPadding;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;


        // Width is widthSize only for EXACTLY; for AT_MOST and UNSPECIFIED it stays 0.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                // Rows come from a ceiling division: 7 items over 3 spans give 6 / 3 + 1 = 3 rows,
                // times itemHeight, plus the padding. With 0 items, -1 / 3 + 1 is 1 in Java, so
                // one row is still reserved.
                measuredHeight = ((getItemCount() - 1) / getSpanCount() + 1) * itemHeight + verticalPadding;
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
