/*
 * Shows a caller-supplied number of images in a grid whose column count depends on how many images
 * there are, with each row 3/4 as tall as a column is wide. setImages stores the count and a bind
 * listener, picks the span count, recomputes the item height and tells the layout manager the row
 * pitch (item height plus row spacing). onMeasure recomputes the same values whenever the usable
 * width changes. The adapter gives each cell that height and leaves image loading to the listener.
 * The two touch overrides share lastTouchY: the list keeps the gesture while it can scroll and
 * hands it back to the parent at its top or bottom edge.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.screen.DensityUtils;

import com.melsanor.R;
import com.melsanor.util.MiscUtil;
import com.melsanor.widget.imageshowpickerview.scrollable.ScrollableAutoMeasureGridLayoutManager;

public class ImageAdaptionLayout extends RecyclerView {

    public int contentWidth;
    public int itemHeight;
    /**
     * Starts at 3 so the layout manager built in initViews and SpacingItemDecoration's fallback
     * agree before setImages is first called.
     */
    public int spanCount = 3;
    public int itemCount;
    public int lastTouchY;

    public int spacing;
    public int rowSpacing;

    public ScrollableAutoMeasureGridLayoutManager gridLayoutManager;
    public ImageAdapter imageAdapter;

    public ImageAdaptionLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ImageAdaptionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageAdaptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        spacing = (int) context.getResources().getDimension(com.melsanor.support.ui.R.dimen.spacing_small);
        rowSpacing = DensityUtils.dpToPx(context, 10.0F);
        gridLayoutManager = new ScrollableAutoMeasureGridLayoutManager(context, spanCount);
        gridLayoutManager.setMaxVisibleRows(3.5f);
        setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter();
        setAdapter(imageAdapter);
        addItemDecoration(new SpacingItemDecoration());
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Nested scrolling is turned off; scroll hand-off with the parent is done instead through
        // requestDisallowInterceptTouchEvent in the touch overrides.
        setNestedScrollingEnabled(false);
    }

    public void setImages(int count, OnImageBindListener bindListener) {
        itemCount = count;
        this.bindListener = bindListener;

        // Worked cases: count 1 gives 1 column; 2 and 4 give 2; 3 and 5 give 3; 0 is even and
        // below 6, so it gives 2; 6 or more keeps 3.
        int newSpanCount = 3;
        if (count == 1) {
            newSpanCount = 1;
        } else if (count < 6) {
            if (count % 2 == 0) {
                newSpanCount = 2;
            } else {
                newSpanCount = 3;
            }
        }
        spanCount = newSpanCount;
        gridLayoutManager.setSpanCount(spanCount);
        updateItemHeight();
        // Row spacing is added because SpacingItemDecoration puts rowSpacing above every row after
        // the first.
        gridLayoutManager.setItemHeight(itemHeight + rowSpacing);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while contentWidth is still 0 (before the first measure), so itemHeight keeps
     * its old value until onMeasure supplies a width.
     */
    public final void updateItemHeight() {
        // Integer steps run left to right, e.g. width 1000, spacing 8, 3 columns: (1000 - 16) / 3
        // = 328, times 3 is 984, divided by 4 gives 246.
        if (contentWidth > 0 && spanCount > 0) {
            // item height is 3/4 of the column width
            itemHeight = (contentWidth - spacing * (spanCount - 1)) / spanCount * 3 / 4;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the down event is handled here: it seeds lastTouchY for the move deltas in
        // onTouchEvent and claims the gesture early if the list can scroll either way.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) e.getY();
            ViewParent parent = getParent();
            if (parent != null) {
                boolean canScrollUp = canScrollVertically(-1);
                boolean canScrollDown = canScrollVertically(1);
                if (canScrollUp || canScrollDown) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Padding is subtracted so columns are computed from the area the items actually occupy.
        int width = MeasureSpec.getSize(widthSpec) - getPaddingStart() - getPaddingEnd();
        // Recomputing only on a width change keeps repeated measure passes from resetting the
        // layout manager each time.
        if (width != contentWidth) {
            contentWidth = width;
            updateItemHeight();
            gridLayoutManager.setItemHeight(itemHeight + rowSpacing);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int y = (int) e.getY();
            // lastTouchY is updated on every move, so dy is the change since the previous event;
            // positive dy means the finger is moving down.
            int dy = y - lastTouchY;
            lastTouchY = y;
            ViewParent parent = getParent();
            if (parent != null) {
                boolean canScrollUp = canScrollVertically(-1);
                boolean canScrollDown = canScrollVertically(1);
                // let the parent scroll once this list reaches its top or bottom
                if ((dy > 0 && !canScrollUp) || (dy < 0 && !canScrollDown)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    public OnImageBindListener bindListener;

    public interface OnImageBindListener {
        void bind(ImageView imageView, int position);
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a padded frame around a full-size image view, with a selectable
            // foreground drawn over the image.
            Context context = parent.getContext();
            FrameLayout frame = new FrameLayout(context);
            frame.setForeground(ContextCompat.getDrawable(context, MiscUtil.getSelectableBackground(context)));
            frame.setBackgroundResource(R.drawable.shape_rect_line);

            int padding = DensityUtils.dpToPx(context, 1.0F);
            // The 1dp padding leaves the line background visible as a border around the image.
            frame.setPaddingRelative(padding, padding, padding, padding);


            ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frame.addView(imageView, flp);

            // The height is read from itemHeight when the holder is created; bindImage corrects it
            // later if itemHeight has changed since then.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            frame.setLayoutParams(lp);
            return new ImageViewHolder(frame, imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            bindImage(holder, position);
        }

        public void bindImage(ImageViewHolder holder, int position) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Recycled holders may carry a height from an earlier width or span count, so it is
            // reset only when it differs, avoiding needless layout requests.
            if (lp.height != itemHeight) {
                lp.height = itemHeight;
                holder.itemView.setLayoutParams(lp);
            }
            // With no listener set, the image view is not touched.
            if (bindListener != null) {
                bindListener.bind(holder.imageView, position);
            }
        }

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(@NonNull View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }

    /**
     * Splits the horizontal spacing so that every column gives up the same total width. With
     * spacing 8 and 3 columns, column 0 gets left 0 and right 16/3 = 5, column 1 gets 8/3 = 2 on
     * each side, and column 2 gets left 16/3 = 5 and right 0.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Views with no adapter position get no offsets set here.
            if (pos == NO_POSITION) {
                return;
            }
            int spanCount;

            LayoutManager manager = parent.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) manager).getSpanCount();
            } else {
                // The field is used only when the attached manager is not a GridLayoutManager.
                spanCount = ImageAdaptionLayout.this.spanCount;
            }
            int column = pos % spanCount;
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing * (spanCount - 1 - column) / spanCount;
            // Positions below spanCount are in the first row and get no top gap.
            outRect.top = pos < spanCount ? 0 : rowSpacing;
            outRect.bottom = 0;
        }
    }

}
