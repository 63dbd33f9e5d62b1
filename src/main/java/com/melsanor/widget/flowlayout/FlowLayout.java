/*
 * Lays out children in rows and wraps when the next child would pass the inner width. The gravity
 * attribute aligns each row to the start, the centre or the end. onMeasure measures every visible
 * child, sums the row heights into the view size and stores the final width in measuredWidth.
 * onLayout then regroups the children into rows and uses that width to mirror positions for
 * right-to-left text, so it relies on onMeasure having run first. Start, end, top and bottom
 * margins all count toward row sizes.
 */
package com.melsanor.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.library.util.RtlUtil;
import com.melsanor.support.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Read from TagFlowLayout_gravity: 1 aligns rows to the end and 0 centres them. -1, the value
     * when the attribute is unset, starts each row at the start padding.
     */
    public final int gravity;
    public int measuredWidth;

    /**
     * Rebuilt on each layout pass. rows holds the children of each row. rowHeights and rowWidths
     * hold, at the same index, the tallest child plus its vertical margins and the sum of the
     * children's widths plus their start and end margins.
     */
    public List<List<View>> rows = new ArrayList<>();
    public List<Integer> rowHeights = new ArrayList<>();
    public List<Integer> rowWidths = new ArrayList<>();
    public List<View> currentRow = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        gravity = typedArray.getInt(R.styleable.TagFlowLayout_gravity, -1);
        typedArray.recycle();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies the margins when the incoming params already carry them, so a child keeps its
        // spacing.
        if (p instanceof MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((MarginLayoutParams) p);
        }
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared so rows from an earlier pass do not carry over.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();

        int width = getWidth();
        int childCount = getChildCount();

        int rowHeight = 0;
        int rowWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps when the child and its margins would overflow the width between the paddings.
            // With 200 inner pixels, a row at 150 and a 60 pixel child, 210 > 200, so that child
            // starts a new row.
            if (rowWidth + childWidth + lp.getMarginStart() + lp.getMarginEnd() >
                    width - getPaddingStart() - getPaddingEnd()) {
                rowHeights.add(rowHeight);
                rows.add(currentRow);
                rowWidths.add(rowWidth);

                rowHeight = childHeight + lp.topMargin + lp.bottomMargin;
                rowWidth = 0;
                currentRow = new ArrayList<>();
            }

            rowWidth += childWidth + lp.getMarginStart() + lp.getMarginEnd();
            rowHeight = Math.max(rowHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentRow.add(child);
        }
        // Closes the last row, which the loop leaves open.
        rowHeights.add(rowHeight);
        rowWidths.add(rowWidth);
        rows.add(currentRow);

        int left = getPaddingStart();
        int top = getPaddingTop();

        int rowSize = rows.size();
        for (int i = 0; i < rowSize; i++) {
            currentRow = rows.get(i);
            int tempRowHeight = rowHeights.get(i);
            int tempRowWidth = rowWidths.get(i);

            // 根据不同布局位置，设置不同的偏移量
            if (gravity != -1) {
                switch (gravity) {
                    case 1: // 右
                        // width includes the padding, so rows are placed within the space between
                        // the start and end padding.
                        left = width - tempRowWidth - getPaddingEnd();
                        break;
                    case 0: // 中
                        // Centre example: width 300, paddings of 10 each and a 200 pixel row give
                        // left = (300 - 20 - 200) / 2 + 10 = 50. End alignment gives 300 - 200 -
                        // 10 = 90.
                        left = (width - getPaddingStart() - getPaddingEnd() - tempRowWidth) / 2
                                + getPaddingStart();
                        break;
                }
            } else {
                // 默认是左
                left = getPaddingStart();
            }

            for (int j = 0; j < currentRow.size(); j++) {
                View child = currentRow.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.getMarginStart();
                int childTop = top + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();

                // Mirror example: with measuredWidth 300, a child spanning 10 to 60 is placed at
                // 240 to 290.
                if (RtlUtil.isRtl()) {
                    // R2L：对左右edge进行左右对调
                    child.layout(measuredWidth - childRight, childTop, measuredWidth - childLeft, childBottom);
                } else {
                    child.layout(childLeft, childTop, childRight, childBottom);
                }

                // Advances past the child and both of its horizontal margins, the same way the row
                // width was summed.
                left += child.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            }
            // Rows stack directly, and each row's height already includes its children's vertical
            // margins.
            top += tempRowHeight;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A gone last child still closes the open row, which would otherwise be left out
                // of the totals.
                if (i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }

                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Each child may use the parent's full size less its own margins, and the parent's
            // mode is passed through.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    widthSize - lp.getMarginStart() - lp.getMarginEnd(), widthMode);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - lp.topMargin -
                    lp.bottomMargin, heightMode);

            measureChild(child, childWidthSpec, childHeightSpec);

            int childWidth = child.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap test as onLayout, but on the spec size. With 100 inner pixels and children
            // 60 and 50 wide, the second child starts a new row, giving width 60 and the height of
            // both rows summed.
            if (lineWidth + childWidth > widthSize - getPaddingStart() - getPaddingEnd()) {
                // 获取最长的行作为控件的宽度
                width = Math.max(width, lineWidth);
                // 累加所有行的高度作为控件的高度
                height += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // 如果不满一行，累加当前行宽，并获取不同item的高度中最高的一个作为当前控件的高度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 如果这个child刚好是最后的一个
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;

            }

        }

        // 计算当前控件最终宽度，非 EXACTLY 时取最长的一行加内边距
        measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize :
                width + getPaddingStart() + getPaddingEnd();
        // Each dimension uses the spec size when EXACTLY, otherwise the content plus padding.
        setMeasuredDimension(measuredWidth, heightMode == MeasureSpec.EXACTLY ? heightSize :
                height + getPaddingTop() + getPaddingBottom());
    }

}
