/*
 * Produces the floating image shown while a list row is dragged. It snapshots the row's drawing
 * cache into a bitmap and shows it in one reused ImageView, and destroyFloatView releases that
 * bitmap.
 */
package com.melsanor.widget.dragList;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public abstract class FloatViewManager implements DragSortListView.FloatViewCallback {

    public Bitmap floatBitmap;
    public ImageView floatView;
    public int backgroundColor = Color.BLACK;
    public ListView listView;

    public FloatViewManager(ListView lv) {
        listView = lv;
    }


    @Override
    public View createFloatView(int position) {
        // Converts the adapter position to a visible child index: position 5 with one header and
        // first visible position 3 gives child 3. A row scrolled off screen yields null.
        View v = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (v == null) {
            return null;
        }
        // Clears the pressed state so the snapshot does not show the touch highlight.
        v.setPressed(false);
        // Copy the drawing cache before disabling it
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        floatBitmap = bitmap;
        v.setDrawingCacheEnabled(false);
        if (floatView == null) {
            floatView = new ImageView(listView.getContext());
        }
        floatView.setBackgroundColor(backgroundColor);
        floatView.setPaddingRelative(0, 0, 0, 0);
        floatView.setImageBitmap(bitmap);
        floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));
        return floatView;
    }

    @Override
    public void destroyFloatView(View view) {

        ((ImageView) view).setImageDrawable(null);
        // The image is detached before the bitmap is recycled, so the view is not left holding a
        // recycled bitmap.
        floatBitmap.recycle();
        floatBitmap = null;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
