/*
 * A vertical variant of the fullscreen page browser that differs from the base only in the layout
 * resource it returns.
 */
package com.melsanor.business.common.ai.business.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.melsanor.business.common.R;

/**
 * 竖向全屏容器
 */
public class PPTFullscreenVerticalContainer extends PPTFullscreenContainer {

    /**
     * The constructors chain down to the four-argument form, passing 0 for the missing style
     * values.
     */
    public PPTFullscreenVerticalContainer(Context context) {
        this(context, null);
    }

    public PPTFullscreenVerticalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTFullscreenVerticalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PPTFullscreenVerticalContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResource() {
        // Inflated by the base constructor before any field of this class is set.
        return R.layout.ai_video_ppt_fullscreen_vertical;
    }
}
