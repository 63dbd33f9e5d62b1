/*
 * A FrameLayout that can reorder one child to index 0, which makes it draw beneath the others,
 * without a full remove and add.
 */
package com.melsanor.business.common.ai.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomMediaContainer extends FrameLayout {

    public CustomMediaContainer(@NonNull Context context) {
        this(context, null);
    }

    public CustomMediaContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMediaContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CustomMediaContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Moves the child to the first position of the child list, so it is drawn beneath its siblings.
     */
    public void moveToFront(View videoView) {
        int index = indexOfChild(videoView);
        // Index 0 is already first, and -1 means the view is not a child, so both cases are left
        // alone.
        if (index > 0) {
            // Detaching and reattaching keeps the child's layout params and does not dispatch
            // window detach or attach callbacks the way removeView and addView would.
            detachViewFromParent(index);
            attachViewToParent(videoView, 0, videoView.getLayoutParams());
        }
    }

}
