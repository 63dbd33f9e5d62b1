/*
 * Shows one full-size row holding either a view supplied by the caller or an inflated empty-state
 * layout with a default hint, as a placeholder adapter for a list with no data.
 */
package com.melsanor.business.widget.recycle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.support.ui.R;

public class EmptyAdapter extends RecyclerView.Adapter {
    /**
     * When set, this same instance becomes the row instead of the inflated layout.
     */
    public View view;

    public EmptyAdapter() {
    }

    public EmptyAdapter(View view) {
        this.view = view;
    }

    @Override
    public int getItemCount() {
        // The row count is always one, whatever data the owner holds.
        return 1;
    }

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = view;
        if (mView == null) {
            Context context = parent.getContext();
            mView = LayoutInflater.from(context).inflate(R.layout.include_empty, null);
            TextView emptyTextView = mView.findViewById(R.id.tv_empty);
            // The hint text is set only if the inflated layout has a tv_empty view.
            if (emptyTextView != null) {
                emptyTextView.setText(context.getString(com.melsanor.i18n.R.string.public_hint_empty));
            }
        }
        // MATCH_PARENT in both directions makes the row fill the list area.
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new EmptyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
