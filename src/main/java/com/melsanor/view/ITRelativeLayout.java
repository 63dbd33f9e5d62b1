/*
 * A RelativeLayout with a flag, false by default, that decides whether it takes touch events away
 * from its children.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ITRelativeLayout extends RelativeLayout {

    public boolean interceptTouch = false;

    public ITRelativeLayout(Context context) {
        super(context);
    }

    public ITRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getInterceptTouchEvent() {
        return interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is true, every event is intercepted here, so children stop receiving
        // touches and the layout's own onTouchEvent handles them.
        return interceptTouch;
    }

    public void setInterceptTouchEvent(boolean value) {
        interceptTouch = value;
    }
}
