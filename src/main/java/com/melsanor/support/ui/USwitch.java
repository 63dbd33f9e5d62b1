package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;

import android.view.MotionEvent;

import com.rey.material.widget.Switch;

/**
 * 开关，可区分状态变化来自用户点击还是代码调用 setChecked。
 */
public class USwitch extends Switch {

    private boolean calledByUser;

    public USwitch(Context context) {
        super(context);
    }

    public USwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while the checked-change listener runs for a tap of the user. */
    public boolean isCalledByUser() {
        return calledByUser;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        calledByUser = true;
        try {
            return super.onTouchEvent(event);
        } finally {
            calledByUser = false;
        }
    }
}
