/*
 * Holds a LinearLayout root in a public field; getRoot returns it directly, and it is null until
 * set.
 */
package com.melsanor.business.common.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewCustomToastLayoutBinding implements ViewBinding {

    public LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
