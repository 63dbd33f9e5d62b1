/*
 * Extends the shared paged list adapter with two department-member view types, and leaves other
 * types and base binding to the superclass.
 */
package com.melsanor.mitaren.member;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.mitaren.member.component.DepartmentMemberCardViewHolder;
import com.melsanor.mitaren.member.component.DepartmentMemberHeaderViewHolder;
import com.melsanor.widget.recycle.SimpleListPageAdapter;

import app.mitaren.item.DepartmentMemberItem;

public class DepartmentMemberAdapter extends SimpleListPageAdapter {

    public DepartmentMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first for every holder. Only the card holder then gets the item at the
        // same position, cast from items, so any position bound to a card holder must hold a
        // DepartmentMemberItem.
        super.onBindViewHolder(holder, position);
        if (holder instanceof DepartmentMemberCardViewHolder) {
            ((DepartmentMemberCardViewHolder) holder).bindMember(position, (DepartmentMemberItem) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 102 builds the member card and 101 builds the search header. Any other type goes to
        // createItemViewHolder.
        if (viewType == 102) {
            holder = new DepartmentMemberCardViewHolder(parent);
        } else if (viewType == 101) {
            holder = new DepartmentMemberHeaderViewHolder(parent);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

}
