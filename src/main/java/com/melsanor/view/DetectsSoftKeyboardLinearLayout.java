/*
 * Measures exactly like a plain LinearLayout after reading the window's visible frame and the
 * display height.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DetectsSoftKeyboardLinearLayout extends LinearLayout {

    public interface OnSoftKeyboardShownListener {}

    public void setOnSoftKeyboardShownListener(OnSoftKeyboardShownListener l) {
    }

    public DetectsSoftKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context is cast to Activity, so this layout must be inflated with an Activity context or
     * measuring throws ClassCastException.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screeHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
