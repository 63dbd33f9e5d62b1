/*
 * Extends FrameLayout with the three standard view constructors, so the view can be built in code
 * or inflated from XML with or without a default style attribute. Measuring is passed unchanged to
 * FrameLayout.
 */
package com.melsanor.support.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description: 处理摄像头界面测量
 */
public class CameraMeasureFrameLayout extends FrameLayout {
    public interface OnMeasureListener{

    }

    public CameraMeasureFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CameraMeasureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraMeasureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureListener(OnMeasureListener listener){

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This call has to stay because FrameLayout records the measured size through
        // setMeasuredDimension here, and Android throws IllegalStateException when an onMeasure
        // override returns without a measured size being set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
