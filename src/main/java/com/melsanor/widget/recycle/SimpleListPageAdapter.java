/*
 * Adapter holding a flat list of BaseItem rows whose type field is the view type. Type -1 builds
 * the load-more footer holder; any other type gets a bare placeholder unless a subclass overrides
 * createItemViewHolder. setItems replaces the whole list at once.
 */
package com.melsanor.widget.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.widget.recycle.footer.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

import listpage.BaseItem;

import listpage.ZoneBase;

/**
 * 子类继承获取实例即可，不要自己创建使用
 */
public abstract class SimpleListPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<BaseItem> items;

    public SimpleListPageAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row must carry type -1 to render through the footer holder.
        return items.get(position).type;
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // -1 为底部加载项的类型
        if (viewType == -1) {
            return new FooterViewHolder(parent);
        }
        // Any other type gets an empty View, so real rows need an override of this method.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    /**
     * Copies into the owned list rather than keeping the caller's list; a null list throws in
     * addAll. The full notifyDataSetChanged skips item animations.
     */
    public void setItems(List<BaseItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only footer holders are bound here, and their row is cast to ZoneBase, so the item at
        // that position must be one.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.bind(position, (ZoneBase) items.get(position));
        }
    }
}
