/*
 * Abstract activity base for screens that use data binding. onCreate inflates the layout through
 * DataBindingUtil, builds a BaseViewImpl and runs doInit. It then constructs, by reflection, the
 * view model named by the first type argument and attaches it as a lifecycle observer; onDestroy
 * unbinds the layout and detaches the view model. The view model class must offer a public
 * constructor taking (Application, UMUDataBindingActivity).
 */
package com.library.tmv.vm;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.library.base.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import baseview.BaseViewImpl;
import baseview.IBaseView;

/**
 * 仅限于需要使用DataBinding的Activity
 */
public abstract class UMUDataBindingActivity<VM extends UMUBaseViewModel, B extends ViewDataBinding> extends BaseActivity {
    protected Context mContext;
    public VM mViewModel;
    protected IBaseView mBaseView;
    protected B mViewBinding;

    /**
     * Return 0 to skip binding; this class then sets no content view and leaves mViewBinding null.
     */
    public abstract int setLayoutResID();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before the view model is created, so the view model's constructor already sees the
        // content view and mViewBinding.
        buildContentView();
        mBaseView = new BaseViewImpl(this);
        doInit();
        // A new instance is built by reflection on each onCreate rather than taken from a
        // ViewModelProvider, so it does not carry over when the activity is recreated.
        mViewModel = getViewModel();
        getLifecycle().addObserver(mViewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A binding exists only when setLayoutResID() returned a non-zero layout.
        if (mViewBinding != null)
            mViewBinding.unbind();
        getLifecycle().removeObserver(mViewModel);
    }

    /** 通过反射获取泛型参数中VM的类型并创建实例 */
    private VM getViewModel() {
        try {
            // This works only when the concrete activity extends this class directly with concrete
            // type arguments. Any failure is rethrown as an IllegalStateException.
            Type type = getClass().getGenericSuperclass();
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            @SuppressWarnings("unchecked")
            Class<VM> vmType = (Class<VM>) typeArguments[0];
            if (vmType != null) {
                Constructor<VM> constructor = vmType.getConstructor(Application.class, UMUDataBindingActivity.class);
                return constructor.newInstance(getApplication(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot create view model for " + getClass().getName(), e);
        }
        return null;
    }

    private void buildContentView() {
        // setLayoutResID() is called twice, so it must return the same value on both calls.
        if (setLayoutResID() != 0)
            mViewBinding = DataBindingUtil.setContentView(this, setLayoutResID());
    }

    @Override
    public boolean skipInit() {
        return true;
    }

}
