/*
 * Keeps a View root in a mutable public field; getRoot reads it back without checks, so an unset
 * field comes back as null.
 */
package com.melsanor.business.common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class MivoViaPptFullscreenVerticalBinding implements ViewBinding {

    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
