/*
 * Keeps a View root in a public field; callers set it, and getRoot returns it as stored.
 */
package com.melsanor.business.common.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * 底部业务部分
 */
public final class MivoViaBottomBusinessLayoutBinding implements ViewBinding {

    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
