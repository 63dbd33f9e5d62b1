/*
 * Adds presenter wiring to the list fragment. onViewCreated creates and attaches a presenter,
 * initData posts a refresh to the UI thread, and each onRefresh calls the presenter's onStart. The
 * presenter reports back through showItems, hideLoading and clearItems, which fill the adapter and
 * switch the layout between content, empty and error states. onDestroy detaches and then destroys
 * the presenter.
 */
package com.melsanor.business.common.fragment;

import android.os.Bundle;
import android.view.View;

import app.mvp.BasePresenter;
import app.mvp.FragmentResultView;

import com.library.util.CollectionUtil;
import com.library.util.OS;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP页面
 * 如果页面没有使用mvp,可使用:
 * {@link XBaseListFragment}
 */
@Deprecated
public abstract class XBaseMvpListFragment<P extends BasePresenter, T> extends XBaseListFragment<T> implements FragmentResultView {
    public BasePresenter presenter;
    @Override
    public void initData() {
        super.initData();

        // Posted to the UI thread. refreshData itself does nothing while the fragment has no
        // activity or the layout is not yet set.
        OS.runOnUiThread(this::refreshData);
    }

    public final void refreshData(){
        if (getActivity() != null && recyclerLayout != null) {
            recyclerLayout.startRefreshing();
            recyclerLayout.onRefresh();
        }
    }

    public abstract BasePresenter createPresenter();

    @Override
    public void hideLoading() {
        UMULog.d(this + " hideLoading... ");
        if (recyclerLayout != null) {
            recyclerLayout.stopRefreshing();
            recyclerLayout.showContent();
        }
    }

    @Override
    public void clearItems() {
        // 此处错误界面
        if (recyclerLayout != null) {
            // clearItems is used to show the error state; it leaves the adapter's items as they
            // are.
            recyclerLayout.showError();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showItems(List albumlist, boolean isMore) {

        if (adapter != null) {
            UMULog.d(this + " setData... more:" + isMore);
            // A first page replaces all items. An empty first page clears the adapter and
            // switches to the empty view. Later pages are appended as they come,
            // even when empty.
            if (!isMore) {

                if(CollectionUtil.isEmpty(albumlist)) {
                    adapter.setItems(new ArrayList<T>(), true);
                    showEmptyState();
                } else {
                    adapter.setItems(albumlist, true);
                }
            } else {
                adapter.appendItems(albumlist);
            }
        }
    }

    public void showEmptyState() {
        if (null != recyclerLayout) {
            recyclerLayout.showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        // Same teardown order as in onViewCreated: detach first, then destroy.
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        UMULog.d(this + " onRefresh ");
        // Without a presenter, a refresh only logs.
        if (null != presenter) {
            presenter.onStart();
        }
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Any presenter left from an earlier view is detached and destroyed first, so a recreated
        // view never leaves two presenters attached to this fragment.
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        // createPresenter may return null, in which case refresh and teardown skip the presenter
        // calls.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void loadMore() {
        UMULog.d(this + " loadMore ");
    }
}
