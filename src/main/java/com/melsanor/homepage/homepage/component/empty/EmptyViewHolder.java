package com.melsanor.homepage.homepage.component.empty;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.component.homepage.R;

/** The row after the last section when no page is left: the "that's all" line. */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(ViewGroup parent) {
        super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_component_empty, parent, false));
    }
}
