/*
 * Base view model that keeps a reference to the Activity or Fragment it serves, plus a
 * BaseViewImpl built around that host's activity, and records two destruction flags. The
 * data-binding activity and fragment classes construct it by reflection through one of the two
 * constructors and register it as an observer of their lifecycle. The fragment also calls
 * onDestroyView and onViewCreated, so isDestroyView tracks whether the fragment's view currently
 * exists.
 */
package com.library.tmv.vm;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.library.tmv.common.IBaseViewModel;

import baseview.IBaseView;
import baseview.BaseViewImpl;

/**
 * view model
 * <p>
 * 基于AndroidViewModel，持有View层（Activity或Fragment）的引用，并接收其生命周期回调
 **/

public class UMUBaseViewModel<V> extends AndroidViewModel implements IBaseViewModel {

    private static final String TAG = "UMUBaseViewModel";
    //view
    protected V mView;
    protected Activity mActivity;
    protected IBaseView mBaseView;

    private boolean isDestroyView = false;
    private boolean isDestroy = false;


    /**
     * Called from the fragment's onCreate, so getActivity() is expected to be attached here. Only
     * this constructor sets mActivity; on the activity path it stays null.
     */
    public UMUBaseViewModel(Application application, UMUDataBindingFragment view) {
        super(application);

        mBaseView = new BaseViewImpl(view.getActivity());
        mView = (V) view;
        mActivity=view.getActivity();
    }

    public UMUBaseViewModel(Application application, UMUDataBindingActivity view) {
        super(application);

        mBaseView = new BaseViewImpl(view);
        mView = (V) view;
    }


    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Set once and never cleared, unlike isDestroyView.
        isDestroy = true;
    }

    public void onDestroyView() {
        isDestroyView = true;
    }

    public void onViewCreated() {
        isDestroyView = false;
    }

    /**
     * 是否View层已经销毁
     */
    public boolean isDestroyView() {
        return isDestroyView;
    }

    /**
     * 是否ViewModel销毁标志
     */
    public boolean isDestroy() {
        return isDestroy;
    }

    public IBaseView getBaseView() {
        return mBaseView;
    }


}
