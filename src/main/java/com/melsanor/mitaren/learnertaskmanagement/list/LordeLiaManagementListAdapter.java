package com.melsanor.mitaren.learnertaskmanagement.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.mitaren.learnertaskmanagement.list.component.LordeLiaManagementCardViewHolder;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.widget.recycle.SimpleListPageAdapter;

import app.lordelia.LordeLiaProgressItem;

/**
 * One adapter per status tab. The status is passed to every task card it creates.
 */
public class LordeLiaManagementListAdapter extends SimpleListPageAdapter {

    public final LordeLiaCompletionStatus status;

    public LordeLiaManagementListAdapter(Context context, LordeLiaCompletionStatus status) {
        super(context);
        this.status = status;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // super runs first so default holders are bound. Card holders are then bound with the item
        // cast to LordeLiaProgressItem.
        super.onBindViewHolder(holder, position);
        if (holder instanceof LordeLiaManagementCardViewHolder) {
            ((LordeLiaManagementCardViewHolder) holder).bindItem(position, (LordeLiaProgressItem) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 102 gets a task card; every other type comes from
        // createItemViewHolder.
        if (viewType == 102) {
            return new LordeLiaManagementCardViewHolder(parent, status);
        }
        return createItemViewHolder(parent, viewType);
    }
}
