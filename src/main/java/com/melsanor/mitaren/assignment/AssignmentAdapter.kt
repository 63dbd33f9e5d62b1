/*
 * Adapter for the followed learning task list. Rows of view type 104 become
 * AssignmentCardViewHolder cards, whose follow actions go to the given Callback2; every other view
 * type is built by the base adapter.
 */
package com.melsanor.mitaren.assignment

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.Callback2
import com.melsanor.mitaren.assignment.cell.AssignmentCardViewHolder
import com.melsanor.widget.recycle.SimpleListPageAdapter
import course.item.LearningItem

internal class AssignmentAdapter(context: Context, private val followingCourseOperate: Callback2) :
    SimpleListPageAdapter(context) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base bind runs first. Card holders then get the item at that position cast to
        // LearningItem, and the cast throws if a card position holds some other type.
        super.onBindViewHolder(holder, position)
        if (holder is AssignmentCardViewHolder) {
            holder.bind(position, items[position] as LearningItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 104) {
            AssignmentCardViewHolder(parent, followingCourseOperate)
        } else {
            createItemViewHolder(parent, viewType)
        }
    }
}
