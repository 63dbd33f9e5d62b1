package com.melsanor.homepage.homepage.component.common.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the home page list: inflated from its layout into the list, bound to its section item.
 * parent is the list the row lives in (pad rows measure their item widths against it).
 */
public abstract class HomePageViewHolder<T> extends RecyclerView.ViewHolder {

    public final ViewGroup parent;

    public HomePageViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.parent = parent;
    }

    public abstract void bind(T model);
}
