/*
 * Extends the base list adapter so that a caller-supplied listener, rather than the page layout,
 * fetches the next page, and adds calls to hide or restore the footer. When a listener is present,
 * loadMore switches the footer to loading and hands off to it; otherwise paging falls back to the
 * base adapter's behaviour.
 */
package com.melsanor.business.widget.recycle.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;

/**
 * 类描述：可自定义footView的状态与数据加载的Adapter
 */
public abstract class AloneRecycleViewAdapter<T> extends BaseRecyclerViewAdapter<T> {
    public OnLoadMoreListener loadMoreListener;

    public AloneRecycleViewAdapter(BaseActivity activity, RecyclerView recyclerView, boolean isShowFoot) {
        super(activity, recyclerView, isShowFoot);
    }

    /**
     * Passing a listener always creates the footer, so load-more is available from the first page.
     */
    public AloneRecycleViewAdapter(BaseActivity activity, RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        super(activity, recyclerView, true);
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 隐藏footer
     */
    public void showEmptyFooter() {
        setFooterState(FOOTER_STATE_HIDE, false);
    }

    /**
     * 显示默认的footer UI
     */
    public void showNormalFooter() {
        // The base adapter's hidden state sets the footer view to GONE and its normal state never
        // restores it, so visibility is set back here.
        setFooterState(FOOTER_STATE_NORMAL, false);
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public synchronized void loadMore() {
        // showFooterLoading changes the footer only while canLoadMore holds, but onLoadMore is
        // invoked in either case.
        if (loadMoreListener != null) {
            showFooterLoading();
            loadMoreListener.onLoadMore();
        } else {
            super.loadMore();
        }
    }

    public final void showFooterLoading() {
        if (!canLoadMore()) return;
        setFooterState(FOOTER_STATE_LOADING, true);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
