/*
 * Holds a RelativeLayout root; getRoot returns the public rootView field, which starts as null.
 */
package com.melsanor.business.common.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutAvatarBinding implements ViewBinding {

    public RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
