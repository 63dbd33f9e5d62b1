/*
 * Coordinator layout that tracks whether a touch is in progress and can swallow every touch event.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class TinyPhotoLayout extends CoordinatorLayout {

    public TinyPhotoLayout(Context context) {
        super(context);
    }

    public TinyPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TinyPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isTouching() {
        return this.touching;
    }

    public boolean touching;
    public boolean consumeTouch;

    /**
     * The flag is set on ACTION_DOWN and cleared on UP or CANCEL. When consumeTouch is true,
     * children receive nothing, but the flag is still tracked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        return consumeTouch || super.dispatchTouchEvent(ev);
    }

}
