package com.melsanor.business.widget.load.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsanor.business.widget.load.callback.Callback;
import com.melsanor.business.widget.load.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a page's content and its state pages, and shows one of them: showCallback(SuccessCallback.class)
 * shows the content, any other registered class covers it with that state's view.
 */
public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> current;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    public void setupSuccessLayout(SuccessCallback callback) {
        callbacks.put(SuccessCallback.class, callback);
        View content = callback.getRootView();
        if (content.getParent() == null) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        current = SuccessCallback.class;
    }

    public void setupCallback(Callback callback) {
        callback.setCallback(getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    public void showCallback(Class<? extends Callback> status) {
        Callback target = callbacks.get(status);
        if (target == null) {
            throw new IllegalArgumentException(status.getSimpleName() + " is not set up");
        }
        for (Map.Entry<Class<? extends Callback>, Callback> entry : callbacks.entrySet()) {
            if (entry.getKey() == SuccessCallback.class) {
                continue;
            }
            View view = entry.getValue().getRootView();
            if (entry.getKey() != status && view.getParent() == this) {
                removeView(view);
            }
        }
        Callback success = callbacks.get(SuccessCallback.class);
        if (success != null) {
            success.getRootView().setVisibility(status == SuccessCallback.class ? VISIBLE : INVISIBLE);
        }
        if (status != SuccessCallback.class) {
            View view = target.getRootView();
            if (view.getParent() == null) {
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        current = status;
    }
}
