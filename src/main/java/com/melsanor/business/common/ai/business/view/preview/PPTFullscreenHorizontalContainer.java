/*
 * A horizontal variant of the fullscreen page browser that only supplies its layout resource;
 * paging, the indicator and the duration all come from PPTFullscreenContainer.
 */
package com.melsanor.business.common.ai.business.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.melsanor.business.common.R;

/**
 * 横向全屏容器
 */
public class PPTFullscreenHorizontalContainer extends PPTFullscreenContainer {

    /**
     * Every shorter constructor chains to the four-argument one, so initView runs once per
     * instance.
     */
    public PPTFullscreenHorizontalContainer(Context context) {
        this(context, null);
    }

    public PPTFullscreenHorizontalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTFullscreenHorizontalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        // No default style resource is used here.
        this(context, attrs, defStyleAttr, 0);
    }

    public PPTFullscreenHorizontalContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResource() {
        // Read during the superclass constructor, so it must stay a constant.
        return R.layout.ai_video_ppt_fullscreen_horizontal;
    }
}
