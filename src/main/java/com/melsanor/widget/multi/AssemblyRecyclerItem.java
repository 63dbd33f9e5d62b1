/*
 * Base RecyclerView holder whose bind entry point records the row's data and then hands it to the
 * subclass's onBindItem.
 */
package com.melsanor.widget.multi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表子项ViewHolder
 */
public abstract class AssemblyRecyclerItem<DATA> extends RecyclerView.ViewHolder {
    public Object data;

    protected AssemblyRecyclerItem(View itemView) {
        super(itemView);
    }

    public abstract void onBindItem(int position, Object data);

    /**
     * Stores data first, so onBindItem and any later read of the field see the current row.
     */
    public void bind(int position, Object data) {
        this.data = data;
        onBindItem(position, data);
    }
}
