package com.melsanor.support.imagehandler.photoview;

import android.view.View;

/** What a PhotoView reports to its screen. */
public final class PhotoViewEvents {

    private PhotoViewEvents() {
    }

    /** A single tap on the view, at x, y in the view's pixels (pages use it to show or hide their bars). */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /** The shown picture's rectangle in the view after a zoom or move. */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(android.graphics.RectF rect);
    }
}
