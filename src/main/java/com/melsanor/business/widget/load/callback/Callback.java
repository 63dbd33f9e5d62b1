package com.melsanor.business.widget.load.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One state page of a LoadLayout (loading, empty, error...): its view is made once from onCreateView's
 * layout. A tap on it asks onReloadEvent first; unless that handles it, the reload listener runs.
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View view);
    }

    protected Context context;
    protected OnReloadListener onReloadListener;
    private View rootView;

    public Callback() {
    }

    /** The layout of this state; 0 when the view is given (see SuccessCallback). */
    protected abstract int onCreateView();

    public Callback setCallback(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public View getRootView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(context, rootView) && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
        }
        return rootView;
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /** True when the tap is handled here and no reload should follow. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
