/*
 * Base fragment for a paged RecyclerView list inside a MultiRecyclerLayout with pull-to-refresh,
 * empty and error views. initView finds the layout, installs the empty and error views, and
 * registers this fragment as refresh and refresh-complete listener. It then sets the layout
 * manager and the subclass adapter, passing along the page size. onViewCreated adds a listener
 * that applies the bottom system inset to the layout. Subclasses supply createAdapter and may
 * override the layout manager, page size and refresh switch. getData and getPageCount read back
 * the adapter's items.
 */
package com.melsanor.business.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.upload.listener.PagingController;

import com.library.base.BaseFragment;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.R;
import com.melsanor.util.WindowInsetsUtil;

import java.util.List;

public abstract class XBaseListFragment<T> extends BaseFragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        MultiRecyclerLayout.OnRefreshCompleteListener,
        PagingController {
    /**
     * Set in initView and null until then, which setupEmptyView and setupErrorView check for.
     */
    public MultiRecyclerLayout recyclerLayout;
    public BaseRecyclerViewAdapter adapter;

    public abstract BaseRecyclerViewAdapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.melsanor.support.framework.R.layout.fragment_list, container, false);
    }

    /**
     * Inflated with a null parent, so the layout's root params are not resolved against any
     * container. The text is the shared empty hint from the i18n resources.
     */
    public ViewGroup createEmptyView(){
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_refresh_empty_view, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(com.melsanor.i18n.R.string.public_hint_empty);
        return emptyView;
    }

    /**
     * Same inflation as the empty view, with the shared load-error hint as text.
     */
    public ViewGroup createErrorView(){
        ViewGroup emptyView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.widget_refresh_error_view, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_error);
        tvEmpty.setText(com.melsanor.i18n.R.string.public_hint_load_error);
        return emptyView;
    }
    /**
     * 空页面
     */
    public void setupEmptyView(){
        if(recyclerLayout != null){
            recyclerLayout.setPreEmptyView(createEmptyView());
        }
    }

    /**
     * 错误页面
     */
    public void setupErrorView(){
        if(recyclerLayout != null){
            recyclerLayout.setPreErrorView(createErrorView());
        }

    }
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Must be assigned first, since the empty and error setup and every later call in this
        // method dereference recyclerLayout.
        recyclerLayout = rootView.findViewById(com.melsanor.foundation.framework.R.id.multiRecyclerLayout);
        setupEmptyView();
        setupErrorView();

        recyclerLayout.setOnRefreshListener(this);
        recyclerLayout.setOnRefreshCompleteListener(this);
        recyclerLayout.setRefreshEnable(isRefreshEnabled());

        recyclerLayout.getRecyclerView().setLayoutManager(createLayoutManager());

        // The page size is given to the adapter before it is attached, so overriding getPageSize
        // affects both the adapter and getPageCount.
        adapter = createAdapter();
        adapter.setPageSize(getPageSize());
        recyclerLayout.getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void initListener() {
        recyclerLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefreshComplete() {
        UMULog.d(this + " onRefreshComplete..." );
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onRefresh() {
        UMULog.d(this + " onRefresh..." );
    }

    public boolean isRefreshEnabled(){
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // applyInsetsBottom dereferences recyclerLayout without a null check, so this relies on
        // initView having already set it.
        WindowInsetsUtil.setInsetsListener(recyclerLayout, compat -> applyInsetsBottom(compat));
    }

    /**
     * 滚动到底部区域的inset
     * @param windowInsetsCompat insets
     */
    public final void applyInsetsBottom(WindowInsetsCompat windowInsetsCompat){
        recyclerLayout.setInsetsBottom(WindowInsetsUtil.getSystemInsets(windowInsetsCompat).bottom);
    }

    /**
     * 获取分页个数
     */
    public int getPageSize(){
        return 20;
    }

    /**
     * Counts only full pages, by integer division. With 45 items and a page size of 20 it returns
     * 2. With 19 items it returns 0, the same as for no data at all.
     */
    public int getPageCount(){
        if(getData() == null || getData().isEmpty()){
            return 0;
        }else{
            return getData().size() / getPageSize();
        }
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public RecyclerView getRecyclerView2() {
        return recyclerLayout.getRecyclerView();
    }

    /**
     * Returns null until initView has created the adapter; getPageCount treats that as no data.
     */
    public List getData(){
        if(adapter == null){
            return null;
        }
        return adapter.getItems();
    }
}
