/*
 * Lists StudentManagePeople records through BaseRecyclerViewAdapter, using one row holder type
 * from Views.ItemHolder for every item. listType is fixed at construction and passed into every
 * bindData call, so the same holder can show different list kinds. getDataSize reports 0 for a
 * null or empty list before deferring to the base class.
 */
package com.melsanor.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.constants.Views;
import com.melsanor.model.StudentManagePeople;

public class StudentManageAdapter extends BaseRecyclerViewAdapter<StudentManagePeople> {

    public int listType;

    public StudentManageAdapter(BaseActivity activity, RecyclerView recyclerView, int listType) {
        super(activity, recyclerView);
        this.listType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every data row uses the same holder.
        return createItemHolder(parent);
    }

    private RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new Views.ItemHolder(activity, parent);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((Views.ItemHolder) holder, position);
    }

    public final void bindItemHolder(Views.ItemHolder holder, int position) {
        // position is used directly as the index into getItems(), together with the adapter's
        // listType.
        holder.bindData(getItems().get(position), position, listType);
    }

    @Override
    public int getDataSize() {
        // Returns 0 for both a null and an empty list, so the base count is only consulted when
        // there is data.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return super.getDataSize();
    }
}
