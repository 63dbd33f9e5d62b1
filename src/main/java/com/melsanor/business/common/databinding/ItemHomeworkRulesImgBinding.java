/*
 * Holds a ConstraintLayout root in a public, mutable field; getRoot returns that field, or null
 * before any assignment.
 */
package com.melsanor.business.common.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 要求列表 - 图片
 */
public final class ItemHomeworkRulesImgBinding implements ViewBinding {

    public ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
