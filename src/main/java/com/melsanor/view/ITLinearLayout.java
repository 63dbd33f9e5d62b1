/*
 * A LinearLayout that lets the caller decide whether it takes touch events away from its children,
 * through a flag that starts false.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ITLinearLayout extends LinearLayout {

    public boolean interceptTouch = false;

    public ITLinearLayout(Context context) {
        super(context);
    }

    public ITLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getInterceptTouchEvent() {
        return interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is true, every event is taken before it reaches a child and goes to this
        // layout's own onTouchEvent.
        return interceptTouch;
    }

    public void setInterceptTouchEvent(boolean value) {
        interceptTouch = value;
    }
}
