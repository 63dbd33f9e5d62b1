package com.melsanor.business.widget.load.callback;

import android.content.Context;
import android.view.View;

/**
 * The content state of a LoadLayout: the page's own view.
 */
public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        setCallback(context, onReloadListener);
        setRootView(view);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
