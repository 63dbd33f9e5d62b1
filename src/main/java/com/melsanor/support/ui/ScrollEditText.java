package com.melsanor.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可在滚动容器中自身滚动的多行输入框：能滚动时不让父容器截获触摸。
 */
public class ScrollEditText extends AppCompatEditText {

    private boolean canScrollOuter;

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollEditText);
        canScrollOuter = a.getBoolean(R.styleable.ScrollEditText_can_scroll_outer, false);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScrollOuter && (canScrollVertically(1) || canScrollVertically(-1))) {
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
