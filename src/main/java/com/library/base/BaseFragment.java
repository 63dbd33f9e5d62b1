/*
 * Base fragment for pages hosted in a BaseActivity, driven by a fixed lifecycle order. onAttach
 * stores the host and the application and disarms initData. onViewCreated calls initView, then
 * initListener, then arms initData. initData then runs once, from onResume when the visibility
 * hint is true or from setUserVisibleHint when the page becomes visible while added, and each run
 * disarms it again. Navigation goes to a BaseFragmentContainerActivity host when there is one.
 */
package com.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle4.components.support.RxFragment;
import com.melsanor.base.BaseFragmentContainerActivity;

public abstract class BaseFragment extends RxFragment {
    /**
     * Null when the host is not a BaseActivity; showLoading and hideLoading then do nothing, and
     * getBaseActivity returns null.
     */
    protected BaseActivity activity;
    private boolean initDataCanRun;
    protected XApplication app;
    private boolean isInit, isShown;

    /**
     * Does nothing when detached or when the host is any other activity type.
     */
    public void addNewContentPage(BaseFragment fragment) {
        if (getActivity() != null && getActivity() instanceof BaseFragmentContainerActivity) {
            BaseFragmentContainerActivity activity = (BaseFragmentContainerActivity) getActivity();
            activity.addFragmentAnimated(fragment, true);
        }
    }

    public void doBackPressed() {
        if (getActivity() instanceof BaseFragmentContainerActivity) {
            ((BaseFragmentContainerActivity) getActivity()).popFragment();
        }
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * 初始化数据方法
     */
    @Deprecated
    public void initData() {
        // isShown is set only here, so an override that skips super leaves isShown() false.
        isShown = true;
    }

    public void initListener() {
        //OVERRIDE sub
    }

    /**
     * 初始化View的代码写在这个方法中
     */
    @Deprecated
    public void initView(View rootView, Bundle bundle) {
        //OVERRIDE  sub
    }

    /** The pages' views (app.mvp.ActivityView) show loading with the hosting activity's spinner. */
    public void showLoading() {
        if (activity != null) {
            activity.showProgressBar();
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideProgressBar();
        }
    }

    public boolean isActivityEnable() {
        return getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && isAdded();
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isInitDataCanRun() {
        return initDataCanRun;
    }

    public boolean isShown() {
        return isShown;
    }

    public boolean isSupportKeyBack() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        // Disarmed on every attach, so initData waits until onViewCreated or setInitDataCanRun
        // arms it again.
        initDataCanRun = false;
        this.app = XApplication.getInstance();
    }

    public void onKeyBack() {
        doBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint() defaults to true, so a fragment that never gets a hint loads its
        // data on the first resume after its view exists.
        if (getUserVisibleHint() && initDataCanRun) {
            initData();
            initDataCanRun = false;
        }
    }

    public void onSupportKeyBack() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view, savedInstanceState);

        initListener();

        this.isInit = true;
        // Armed only after initView and initListener, so initData never runs before the views are
        // set up.
        this.initDataCanRun = true;
    }

    public void setInitDataCanRun(boolean initDataCanRun) {
        this.initDataCanRun = initDataCanRun;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists finds the flag false; onResume then runs
        // initData later if the hint stayed true.
        if (isVisibleToUser && isAdded() && initDataCanRun) {
            initData();
            initDataCanRun = false;
        }
    }

}
