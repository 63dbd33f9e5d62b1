/*
 * Shows a platform spinner centered in a frame and swallows every touch that reaches the frame, so
 * it can cover other content while loading.
 */
package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 轻量级 加载控件
 * 内部仅包含一个 progressBar
 * 不处理任何逻辑
 */
public class XProgressBar extends FrameLayout {

    public XProgressBar(Context context) {
        super(context);
        initProgressBar(context);
    }

    public XProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    public XProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressBar(context);
    }

    public final void initProgressBar(Context context) {
        // The spinner gets wrap_content size and centered gravity inside the frame, and is added
        // once per constructor call.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        addView(progressBar);
    }

    /**
     * Returning true consumes each touch event, so taps on this overlay never reach views behind
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消息消费者，自身不做任何响应
        return true;
    }
}
