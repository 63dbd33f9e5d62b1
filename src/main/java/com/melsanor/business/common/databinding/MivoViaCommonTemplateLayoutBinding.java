/*
 * Holds a FrameLayout root; getRoot's covariant return type lets callers use it as a FrameLayout
 * without casting.
 */
package com.melsanor.business.common.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MivoViaCommonTemplateLayoutBinding implements ViewBinding {

    public FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
