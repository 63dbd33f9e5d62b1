/*
 * Blank spacer row built on a plain View. Its height is the height field when positive, or the
 * spacing_huge dimension otherwise, and it is re-applied whenever setHeight changes.
 */
package com.melsanor.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.adapter.item.base.Item;
import com.melsanor.support.ui.R;

/**
 * 空白间隔项
 */
public class SpaceItem extends Item {

    public int height;

    public SpaceItem(@NonNull ViewGroup parent) {
        super(new View(parent.getContext()));
        applyHeight();
    }

    @Override
    public void bindListeners(Context context) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindData(int position, Object data) {
    }

    public final void applyHeight() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The constructor calls this while height is still 0, so a new spacer starts at
        // spacing_huge; setHeight with 0 or a negative value returns to it. Values are in pixels.
        int space = height > 0 ? height : activity.getResources().getDimensionPixelSize(R.dimen.spacing_huge);
        if (params == null) {
            // A fresh View has no params yet, so the first call creates RecyclerView params that
            // match the parent width.
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space);
        } else {
            params.height = space;
        }
        itemView.setLayoutParams(params);
    }

    public void setHeight(int height) {
        this.height = height;
        applyHeight();
    }
}
