/*
 * A LinearLayout with only the three standard view constructors, each passing straight to the
 * parent; it adds no fields, views or behavior of its own.
 */
package com.melsanor.view.countlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GroupCourseCountLayout extends LinearLayout {

    public GroupCourseCountLayout(Context context) {
        super(context);
    }

    public GroupCourseCountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupCourseCountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
