/*
 * Holds a View root in a public field; getRoot returns it unchanged, and it is null until set.
 */
package com.melsanor.business.common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * 媒体形式的部分
 */
public final class MivoViaMediaTemplateLayoutBinding implements ViewBinding {

    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
