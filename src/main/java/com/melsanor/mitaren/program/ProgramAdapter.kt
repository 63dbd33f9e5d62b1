package com.melsanor.mitaren.program

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.Callback2
import com.melsanor.widget.recycle.SimpleListPageAdapter

internal class ProgramAdapter(context: Context, private val operate: Callback2) : SimpleListPageAdapter(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramCardViewHolder) {
            holder.bindData(position, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ProgramViewModel.ProgramItem.ITEM_TYPE) {
            ProgramCardViewHolder(parent, operate)
        } else {
            createItemViewHolder(parent, viewType)
        }
    }
}
