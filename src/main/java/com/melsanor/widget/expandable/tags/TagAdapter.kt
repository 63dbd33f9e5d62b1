/*
 * RecyclerView adapter that shows each string as a tag from the capsule_tag layout. A new holder
 * inflates one row, and binding by position sets its text.
 */
package com.melsanor.widget.expandable.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.support.ui.R

class TagAdapter : RecyclerView.Adapter<TagAdapter.TextViewHolder>() {

    private var items: List<String> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.bindText(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder(parent)
    }

    /**
     * Replaces the list and signals a full data change, so every visible tag is rebound.
     */
    fun setItems(newItems: List<String>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Inflated with attachToRoot false; the RecyclerView adds the row itself.
     */
    class TextViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.capsule_tag, parent, false)
    ) {
        private val textView: TextView = itemView.findViewById(R.id.tv_tag)

        fun bindText(text: String) {
            textView.text = text
        }
    }
}
