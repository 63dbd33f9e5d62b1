/*
 * Holds a LinearLayout root in a public field that getRoot returns directly, and that field is
 * null until assigned.
 */
package com.melsanor.business.common.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 要求列表 - 文本
 */
public final class ItemHomeworkRulesTxtBinding implements ViewBinding {

    public LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
