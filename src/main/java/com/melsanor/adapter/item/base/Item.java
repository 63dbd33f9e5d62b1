/*
 * Base RecyclerView view holder: it inflates a layout, resolves the hosting Activity from the
 * view's context, and then calls initViews and bindListeners from inside its own constructor.
 * Because of that order, a subclass's own constructor code and field assignments have not run yet
 * when those hooks execute. bind stores the row's data and forwards to bindData, and
 * notifyAdapterItem asks a BaseRecyclerViewAdapter to refresh that stored data.
 */
package com.melsanor.adapter.item.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.util.MiscUtil;

/**
 * 用于RecyclerView的Item基础类
 */
public abstract class Item<DATA> extends RecyclerView.ViewHolder {
    public Activity activity;
    public RecyclerView.Adapter adapter;
    public DATA data;

    public Item(int resourceId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false));
    }

    public final View getItemView() {
        return itemView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 通过adapter刷新Item数据
     */
    public void notifyAdapterItem() {
        if (adapter != null && adapter instanceof BaseRecyclerViewAdapter) {
            ((BaseRecyclerViewAdapter) adapter).refreshItem(data);
        }
    }

    public void bind(int position, Object data) {
        // The cast is unchecked because of erasure, so a mismatched object is not rejected here;
        // it fails only when the subclass's typed bindData receives it.
        this.data = (DATA) data;
        bindData(position, (DATA) data);
    }

    public abstract void bindData(int position, DATA data);

    public abstract void initViews();

    public abstract void bindListeners(Context context);

    public <T extends View> T findViewById(int resId) {
        return itemView.findViewById(resId);
    }

    public Item(View itemView) {
        super(itemView);

        // The activity is resolved before the two hooks so that bindListeners can receive it and
        // initViews can use it for sizing.
        activity = MiscUtil.getActivity(itemView.getContext());

        //初始化Views
        initViews();

        //绑定事件
        bindListeners(activity);
    }
}
