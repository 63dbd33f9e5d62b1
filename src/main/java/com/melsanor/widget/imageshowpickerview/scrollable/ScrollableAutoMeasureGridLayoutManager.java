/*
 * Grid layout manager that measures its own height, capped at a number of visible rows so that
 * longer lists scroll inside it. onMeasure converts the item count into rows and limits them to
 * maxVisibleRows, which may be fractional to show a partial row. It multiplies the result by the
 * row height set through setItemHeight and adds the padding.
 */
package com.melsanor.widget.imageshowpickerview.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollableAutoMeasureGridLayoutManager extends GridLayoutManager {
    public int itemHeight;
    public int verticalPadding;
    /**
     * A value of 0 or below removes the cap, so all rows are measured.
     */
    public float maxVisibleRows = 3.5f;


    public ScrollableAutoMeasureGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollableAutoMeasureGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }
    public void setMaxVisibleRows(float rows) { this.maxVisibleRows = rows; }

    public void setVerticalPadding(int verticalPadding) {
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


        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                measuredWidth = 0; // 未指定则取0
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                // 计算所有 item 的总行数
                int itemCount = getItemCount();
                int spanCount = getSpanCount();
                // A ceiling division with an explicit empty case: 10 items over 3 spans give 9 / 3
                // + 1 = 4 rows, and 0 items give 0 rows.
                int totalRows = itemCount > 0 ? ((itemCount - 1) / spanCount + 1) : 0;

                // 计算最大可见高度
                float displayRows = totalRows;
                if (maxVisibleRows > 0) {
                    // 显示的行数（整数展示整行，小数展示部分行）
                    displayRows = Math.min(totalRows, maxVisibleRows);
                }
                // With 4 rows, a cap of 3.5 and itemHeight 334, the height is round(3.5 * 334) =
                // 1169 before padding.
                int contentHeight = Math.round(displayRows * itemHeight);
                int totalHeight = contentHeight + verticalPadding;
                // UNSPECIFIED sets no limit, so only AT_MOST is clamped to heightSize.
                if (heightMode == View.MeasureSpec.AT_MOST) {
                    // 确保高度不超过外层允许的最大高度
                    totalHeight = Math.min(totalHeight, heightSize);
                }
                measuredHeight = totalHeight;
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
