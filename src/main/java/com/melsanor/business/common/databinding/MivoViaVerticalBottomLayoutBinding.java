/*
 * Holds a ConstraintLayout root; getRoot's return type lets callers skip casting, and it returns
 * null while rootView is unset.
 */
package com.melsanor.business.common.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * AI讲一讲 竖屏底部条
 */
public final class MivoViaVerticalBottomLayoutBinding implements ViewBinding {

    public ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
