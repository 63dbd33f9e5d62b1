package com.melsanor.support.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关，可区分状态变化来自用户点击还是代码调用 setChecked。
 */
public class USwitch extends SwitchCompat {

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
    public boolean performClick() {
        calledByUser = true;
        try {
            return super.performClick();
        } finally {
            calledByUser = false;
        }
    }
}
