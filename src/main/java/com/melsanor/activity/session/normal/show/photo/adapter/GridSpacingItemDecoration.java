/*
 * Works out the gaps RecyclerView leaves around each grid cell so that inner gutters equal
 * spacing, outer margins equal edgeSpacing, and every cell in a row loses the same total width.
 * Each getItemOffsets call takes the span, header and item counts from SpanGridInfo when one is
 * given, otherwise from the grid layout manager and the adapter. It then passes the
 * header-adjusted position to applyItemOffsets, which fills outRect.
 */
package com.melsanor.activity.session.normal.show.photo.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * GridLayoutManager 间距修饰器
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;    // item之间的间距
    public int edgeSpacing;    // 边距
    public SpanGridInfo spanInfo;  // 列数、头部数量与item数量的来源

    /**
     * Overwritten on every getItemOffsets call, so they hold the counts seen for the latest
     * measured item.
     */
    public volatile int spanCount;
    public volatile int itemCount;

    public boolean offsetApplied; // 是否应用了偏移量
    public Paint paint;

    public GridSpacingItemDecoration(int spacing, int edgeSpacing, SpanGridInfo spanInfo) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.spanInfo = spanInfo;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Only a GridLayoutManager or StaggeredGridLayoutManager yields a span count; any other layout
     * manager gives -1.
     */
    private int resolveSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }


    /**
     * 应用偏移量
     *
     * @param orientation GridLayoutManager方向
     * @param spanCount   GridLayoutManager的列数
     * @param outRect     item的偏移量
     * @param position    item的位置
     * @param itemCount   item的总数量
     */
    public final void applyItemOffsets(int orientation, int spanCount, Rect outRect, int position, int itemCount) {
        // 间距
        int lastSpanIndex = (spanCount - 1);
        // The whole row's inset is shared out equally per cell, e.g. spanCount 3, spacing 10 and
        // edgeSpacing 5 give 30, so each cell gets 10.
        int paddingWidth = spacing * lastSpanIndex + edgeSpacing * 2;
        // 每个item分配的宽度
        float allocateHorizontalWith = paddingWidth / (float) spanCount;
        // Column and row are counted from the first non-header item.
        int currentGridPosition = position % spanCount;
        int currentRowIndex = position / spanCount;
        float left = 0, right, top = 0, bottom;
        if (orientation == GridLayoutManager.VERTICAL) {
            bottom = spacing;
            if (edgeSpacing == 0) {
                // With no edge margin the left inset grows across columns and right takes the
                // rest, e.g. spanCount 3 and spacing 10 give 6.67 per cell, so the columns get (0,
                // 6.67), (3.33, 3.33) and (6.67, 0), and each gutter sums to 10. Dividing by
                // lastSpanIndex is why getItemOffsets skips spanCount 1.
                left = currentGridPosition * allocateHorizontalWith / lastSpanIndex;
                right = allocateHorizontalWith - left;
                top = 0;
                if ((itemCount - 1) / spanCount == currentRowIndex) {
                    bottom = 0;
                }
            } else {
                // The first-row test runs first, so a grid that fits in one row gets the top edge
                // and keeps spacing at the bottom.
                if (position < spanCount) {
                    // position 在第一行
                    top = edgeSpacing;
                } else if (((itemCount - 1) / spanCount) == currentRowIndex) {
                    // position 在最后一行时
                    bottom = edgeSpacing;
                } else {
                    top = 0;
                }
                // With the 30/10 example every column gets left 5 and right 5, giving 5-pixel
                // edges and 10-pixel gutters.
                left = (allocateHorizontalWith - edgeSpacing - edgeSpacing) * currentGridPosition / lastSpanIndex + edgeSpacing;
                right = allocateHorizontalWith - left;
            }
        } else {
            // Horizontal orientation swaps the axes: spacing goes on the right, and each cell's
            // share is split between top and bottom.
            right = spacing;
            if (edgeSpacing == 0) {
                top = currentGridPosition * allocateHorizontalWith / lastSpanIndex;
                bottom = allocateHorizontalWith - top;
                left = 0;
                if (itemCount / spanCount == currentRowIndex) {
                    right = 0;
                }
            } else {
                if (position < spanCount) {
                    // position 在第一行
                    left = edgeSpacing;
                } else if ((itemCount / spanCount) == currentRowIndex) {
                    // position 在最后一行时
                    right = edgeSpacing;
                } else {
                    left = 0;
                }
                top = (allocateHorizontalWith - edgeSpacing - edgeSpacing) * currentGridPosition / lastSpanIndex + edgeSpacing;
                bottom = allocateHorizontalWith - top;
            }
        }
        // The int casts drop fractions, so a gutter can come out a pixel short, e.g. 6.67 plus
        // 3.33 becomes 6 plus 3.
        outRect.set((int) left, (int) top, (int) right, (int) bottom);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        spanCount = (spanInfo != null) ? spanInfo.getSpanCount() : resolveSpanCount(parent);
        // Header items map to negative positions, so the first grid item is position 0 whatever
        // the header count.
        int childAdapterPosition = parent.getChildAdapterPosition(view) - (spanInfo != null ? spanInfo.getHeaderCount() : 0);
        itemCount = spanInfo != null ? spanInfo.getItemCount() : parent.getAdapter().getItemCount();
        // Returning early leaves outRect untouched for headers, out-of-range positions and
        // single-span grids.
        if (spanCount == 1 || childAdapterPosition < 0 || childAdapterPosition >= itemCount) {
            return;
        }
        offsetApplied = true;
        // Orientation is always passed as VERTICAL, whatever the layout manager's own orientation.
        applyItemOffsets(GridLayoutManager.VERTICAL, spanCount, outRect, childAdapterPosition, itemCount);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * When supplied, it replaces the layout manager and adapter as the source of counts, and its
     * header count is subtracted from adapter positions.
     */
    public interface SpanGridInfo {

        int getHeaderCount();

        int getSpanCount();

        int getItemCount();
    }

}
