/*
 * PopupWindow whose content view is wrapped in a new wrap-content FrameLayout, with a watermark
 * applied to that wrapper before it is handed to PopupWindow. The caller's view becomes the
 * wrapper's only child, so getContentView returns the wrapper rather than the view passed in.
 */
package com.melsanor.business.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import watermark2.WaterMarkLifecycleProxy;

public class UmuPopupWindow extends PopupWindow {
    public UmuPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UmuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UmuPopupWindow(View contentView) {
        super(contentView);
    }

    public UmuPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }


    @Override
    public void setContentView(View contentView) {
        // The wrapper uses the content view's context, so contentView must be non-null here.
        Context context = contentView.getContext();
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrap-content params are set on the wrapper itself.
        layout.setLayoutParams(layoutParams);
        layout.addView(contentView);
        // The watermark goes on the wrapper, not on the caller's view.
        WaterMarkLifecycleProxy.getInstance().applyWaterMark(layout);
        super.setContentView(layout);
    }
}
