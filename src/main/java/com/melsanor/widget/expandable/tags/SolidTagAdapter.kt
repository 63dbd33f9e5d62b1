/*
 * RecyclerView adapter that renders each string as a solid capsule tag. setItems swaps the whole
 * list and redraws every row.
 */
package com.melsanor.widget.expandable.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.support.ui.R

class SolidTagAdapter : RecyclerView.Adapter<SolidTagAdapter.SolidTextViewHolder>() {

    /**
     * Replaced as a whole by setItems and never changed in place.
     */
    private var items: List<String> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SolidTextViewHolder, position: Int) {
        holder.bindText(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolidTextViewHolder {
        return SolidTextViewHolder(parent)
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, then refreshes all rows
     * because no diff is computed.
     */
    fun setItems(newItems: List<String>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Each holder inflates one capsule row with attachToRoot false and caches its text view.
     */
    class SolidTextViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.capsule_solid_tag, parent, false)
    ) {
        private val textView: TextView = itemView.findViewById(R.id.tv_tag)

        fun bindText(text: String) {
            textView.text = text
        }
    }
}
