/*
 * Wraps a LinearLayout as the binding's root; getRoot hands back rootView as stored, so it is null
 * while unassigned.
 */
package com.melsanor.business.common.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 空页面，全屏
 */
public final class EmptyItemWithActionFullscreenBinding implements ViewBinding {

    public LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
