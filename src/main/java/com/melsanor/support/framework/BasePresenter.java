/*
 * Generic presenter that holds its model and view in public fields. onStart registers the
 * presenter with the view's lifecycle when the view is a LifecycleOwner. In that case it also
 * registers the model, if the model is a LifecycleObserver. The ON_DESTROY handler then removes
 * the presenter from that lifecycle. The constructor calls onStart once.
 */
package com.melsanor.support.framework;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import zp.BaseModel2;
import zp.BaseView;

/**
 * Presenter基类.
 *
 * @param <M> 绑定的Model
 * @param <V> 绑定的View
 */
public class BasePresenter<M extends BaseModel2, V extends BaseView> implements zp.BasePresenter, LifecycleObserver {
    public M model;
    public V view;
    /**
     * The simple name of the runtime subclass, not of BasePresenter.
     */
    public final String tag = this.getClass().getSimpleName();

    public BasePresenter() {
        onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // After destroy, the lifecycle no longer holds a reference to this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onStart() {
        // 添加onDestroy监听，不用手动解除
        if (view != null && view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
            // The model is registered only when the view is a LifecycleOwner and the model is also
            // a LifecycleObserver.
            if (model != null && model instanceof LifecycleObserver) {
                ((LifecycleOwner) view).getLifecycle().addObserver((LifecycleObserver) model);
            }
        }
    }
}
