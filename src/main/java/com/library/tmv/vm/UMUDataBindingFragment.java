/*
 * Abstract fragment base for data-binding screens. onCreate builds the view model by reflection
 * from the first type argument of the class that directly extends this one, then registers it as a
 * lifecycle observer. onCreateView inflates and binds the layout. onViewCreated and onDestroyView
 * keep the view model's view-destroyed flag in step with the fragment's view, which can be created
 * and destroyed more than once while the fragment and its view model live on.
 */
package com.library.tmv.vm;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.library.base.BaseFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 仅限于需要使用DataBinding的Fragment
 */
public abstract class UMUDataBindingFragment<VM extends UMUBaseViewModel, B extends ViewDataBinding> extends BaseFragment {

    protected static final String TAG = "UMUDataBindingFragment";

    public VM mViewModel;
    protected B mViewBinding;

    public abstract int setLayoutResID();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to be attached, since getViewModel reads
        // getActivity().getApplication().
        mViewModel = getViewModel();
        getLifecycle().addObserver(mViewModel);
    }

    /**
     * Final, so subclasses supply the layout only through setLayoutResID(); a return of 0 yields
     * no view and no binding.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (setLayoutResID() != 0) {
            View root = inflater.inflate(setLayoutResID(), container, false);
            mViewBinding = DataBindingUtil.bind(root);
            return root;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(mViewModel);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is told first, then the binding is released.
        mViewModel.onDestroyView();
        if (mViewBinding != null) mViewBinding.unbind();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mViewModel!=null) mViewModel.onViewCreated();
    }
    /** 通过反射获取泛型参数中VM的类型并创建实例 */
    private VM getViewModel() {
        try {
            Class<?> clazz = getClass();
            Type type = clazz.getGenericSuperclass();
            // 向上查找直接继承UMUDataBindingFragment的子类的泛型父类
            while (true) {
                // Example: for D extends C extends UMUDataBindingFragment<VM, B>, the loop moves
                // from D to C to this class, leaving type as C's generic superclass, whose first
                // argument is VM.
                if (clazz.getSimpleName().equals("UMUDataBindingFragment")) {
                    break;
                }
                type = clazz.getGenericSuperclass();
                clazz = clazz.getSuperclass();
            }
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            @SuppressWarnings("unchecked")
            Class<VM> vmType = (Class<VM>) typeArguments[0];
            // The VM class needs a public (Application, UMUDataBindingFragment) constructor. Any
            // failure is rethrown as an IllegalStateException.
            Constructor<VM> constructor = vmType.getConstructor(Application.class, UMUDataBindingFragment.class);
            return constructor.newInstance(getActivity().getApplication(), this);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot create view model for " + getClass().getName(), e);
        }
    }
}
