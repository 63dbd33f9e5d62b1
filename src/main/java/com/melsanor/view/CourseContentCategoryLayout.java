/*
 * Vertical LinearLayout that keeps its construction context in a public field.
 * setOnRemoveItemListener has an empty body and OnRemoveItemListener declares no methods, so the
 * listener passed in is neither stored nor called.
 */
package com.melsanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CourseContentCategoryLayout extends LinearLayout {

    public Context context;

    public CourseContentCategoryLayout(Context context) {
        super(context);
        initView(context);
    }

    public CourseContentCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseContentCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setOnRemoveItemListener(OnRemoveItemListener onRemoveItemListener) {
    }

    public interface OnRemoveItemListener {
    }
}
