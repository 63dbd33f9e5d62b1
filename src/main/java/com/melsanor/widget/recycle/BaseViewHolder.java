/*
 * Base holder that inflates its own row layout into the parent, resolves the hosting
 * AppCompatActivity from the view's context, and then lets the subclass look up its views in
 * onInitView before any data is bound.
 */
package com.melsanor.widget.recycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.ActivityResolver;

/**
 * 子项ViewHolder
 */
public abstract class BaseViewHolder<CVM> extends RecyclerView.ViewHolder {
    public final ViewGroup parent;
    public CVM data;
    public final AppCompatActivity activity;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.parent = parent;
        // The cast throws if the context does not resolve to an AppCompatActivity.
        activity = (AppCompatActivity) ActivityResolver.getActivity(itemView.getContext());
        // This runs inside the base constructor, so fields that a subclass sets in its own
        // constructor are not yet assigned here.
        onInitView(itemView);
    }

    public abstract void onInitView(View itemView);

    public void bindData(int position, Object data) {
        // The cast is unchecked, so a row of the wrong type only fails later, where data is used
        // as CVM.
        this.data = (CVM) data;
    }
}
