/*
 * Holds a plain View root, so getRoot exposes no narrower layout type; the field starts as null.
 */
package com.melsanor.business.common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * 弹幕布局
 */
public final class MivoViaBarrageLayoutBinding implements ViewBinding {

    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
