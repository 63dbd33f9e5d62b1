/*
 * Lets a TouchInterceptListener claim each touch event before the RecyclerView sees it. When the
 * listener returns true, the event is not dispatched and it is reported as unhandled. An exception
 * thrown by normal dispatch is printed and also treated as unhandled.
 */
package com.melsanor.business.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.touch2.TouchInterceptHost;
import app.touch2.TouchInterceptListener;

public class TouchInterceptRecyclerView extends RecyclerView implements TouchInterceptHost {

    public TouchInterceptListener interceptListener;

    public TouchInterceptRecyclerView(Context context) {
        super(context);
    }

    public TouchInterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (interceptListener != null) {
            intercept = interceptListener.onTouchIntercept(ev);
        }
        if (!intercept) {
            try {
                if (super.dispatchTouchEvent(ev)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the event was intercepted, not consumed or failed; the parent treats it as
        // not consumed.
        return false;
    }

    @Override
    public void setOnTouchInterceptListener(TouchInterceptListener listener) {
        interceptListener = listener;
    }
}
