/*
 * Stores a View root that any caller may replace; getRoot returns whatever rootView currently
 * holds, which is null by default.
 */
package com.melsanor.business.common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * 底部左侧部分
 */
public final class MivoViaLeftBottomBusinessLayoutBinding implements ViewBinding {

    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
