/*
 * Shows a list of NamedValue tags as single-choice chips: the owner assigns data, binding draws
 * each tag's name and enabled state, and a click on any row goes to selectTag, which rewrites
 * every enabled flag and redraws.
 */
package com.melsanor.business.widget.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.business.widget.R
import keyvalue.NamedValue

class SelectorTagAdapter<T> : RecyclerView.Adapter<SelectorTagAdapter.SelectorTextViewHolder<T>>() {

    /**
     * Elements must be NamedValue, because binding and selection cast them. Assigning a list
     * redraws the whole list.
     */
    var data: List<*> = emptyList<NamedValue>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Makes the choice exclusive by changing the shared NamedValue objects in place: with three
     * tags and index 1 the flags become false, true, false, so anyone holding the same list sees
     * the new selection.
     */
    private fun selectTag(adapter: SelectorTagAdapter<*>, index: Int, it: View) {
        adapter.data.forEachIndexed { i, data ->
            val tag = data as NamedValue
            tag.enabled = i == index
        }
        adapter.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SelectorTextViewHolder<T>, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val tagData = data[position] as NamedValue
        // Each click selects the row at the position this holder had when it was last bound.
        holder.bind(tagData, {
            selectTag(this, position, it)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorTextViewHolder<T> {
        return SelectorTextViewHolder(parent)
    }

    class SelectorTextViewHolder<T>(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.selector_tag_item, parent, false)) {
        private val label: TextView = itemView.findViewById(R.id.tv_tag)
        fun bind(tag: NamedValue, clickListener: View.OnClickListener) {
            label.text = tag.name
            label.isSelected = tag.enabled
            // Enabled tags get the SubColor text colour and the selected state, and all others get
            // Text1, so both colour and drawable state follow enabled.
            label.setTextColor(
                    ContextCompat.getColor(
                            label.context,
                            if (tag.enabled) com.melsanor.support.ui.R.color.SubColor
                            else com.melsanor.support.ui.R.color.Text1
                    )
            )
            itemView.setOnClickListener(clickListener)
        }
    }
}
