/*
 * Gives grid items even spacing. The gap is split across spans so that every column's left plus
 * right inset is the same, and every item gets a top gap, while only last-row items get a bottom
 * gap. For a GridLayoutManager, the size of the last row is recomputed from the span lookup
 * whenever the item count changes, and the decorations are then invalidated again.
 */
package com.melsanor.business.widget.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int spanCount;
    /**
     * -1 makes the first call compute the last row.
     */
    public int lastItemCount = -1;
    public int spacePerSpan;
    public int lastRowItemCount;

    public SpacesItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        // Integer division: spacing 10 over 3 spans gives 3, and the remainder is dropped.
        this.spacePerSpan = spacing/spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemCount = state.getItemCount();
        int childAdapterPosition = lp.getViewLayoutPosition();
        int spanSize = 1;
        int spanIndex = 0;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridLp = (GridLayoutManager.LayoutParams) lp;
            spanSize = gridLp.getSpanSize();
            spanIndex = gridLp.getSpanIndex();
            // Recomputes when position 0 is laid out or the item count differs from the last
            // computation.
            if (childAdapterPosition == 0 || lastItemCount != itemCount){
                if (spanCount > 1) {
                    //最后一行有效的item个数
                    int fixLastSpanIndex = 0;
                    // Walks the last spanCount positions; span index 0 starts a new row and resets
                    // the count. Example with 7 items and 3 spans of size 1: indexes 1, 2, 0 give
                    // counts 1, 2, 1, so the last row holds 1 item.
                    for (int i = itemCount - spanCount; i < itemCount; i++) {
                        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                        int currentIndex = layoutManager.getSpanSizeLookup().getSpanIndex(i, spanCount);
                        if (currentIndex == 0) {
                            fixLastSpanIndex = 1;
                        } else {
                            fixLastSpanIndex ++;
                        }
                    }
                    lastRowItemCount = fixLastSpanIndex;
                    if (lastItemCount != itemCount){
                        lastItemCount = itemCount;
                        if (childAdapterPosition != 0) {
                            // Posted so that items laid out before the count changed get their
                            // bottom offsets recomputed outside the current layout pass.
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    parent.invalidateItemDecorations();
                                }
                            });
                        }
                    }
                }
            }
        } else if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams stagLp = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (stagLp.isFullSpan()) {
                spanSize = spanCount;
            }
            spanIndex = stagLp.getSpanIndex();
        }

        // Invalid span data leaves the offsets as they are.
        if (spanSize < 1 || spanIndex < 0 || spanSize > spanCount) {
            return;
        }
        // Example with spacing 12 over 3 spans (4 each): index 0 gives left 12 and right 4, index
        // 1 gives 8 and 8, index 2 gives 4 and 12.
        int right =  spacePerSpan * (spanIndex + spanSize -1);
        outRect.left = spacing - spacePerSpan * spanIndex;
        outRect.right = spacePerSpan + right;
        if (spanCount == 1 && childAdapterPosition == itemCount -1 ) {
            outRect.bottom = spacing;
        } else {
            // Only items in the last row computed for the grid get a bottom gap.
            if (childAdapterPosition >= itemCount - lastRowItemCount && childAdapterPosition < itemCount) {
                outRect.bottom = spacing;
            }
        }
        //1.处理顶部边距
        outRect.top = spacing;
    }
}
