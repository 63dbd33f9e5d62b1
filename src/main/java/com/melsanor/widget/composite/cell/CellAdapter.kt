/*
 * Feeds a list of CellModel rows to a RecyclerView and maps each row's CellType to a view type and
 * back to a holder. Built-in types use the enum ordinal, so a TEXT row (ordinal 8) comes back as
 * view type 8 and is built by CellType.TEXT. CUSTOM rows and unknown ids go to the subclass hooks.
 */
package com.melsanor.widget.composite.cell

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

open class CellAdapter : RecyclerView.Adapter<CellViewHolder>() {

    var data: List<CellModel> = emptyList()
        set(value) {
            field = value
            // Any assignment rebinds every row, with no per-item diff.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        val model = data[position]
        val type = model.type
        if (type == CellType.CUSTOM) {
            return getCustomViewType(model)
        }
        return type.ordinal
    }

    /**
     * Ids returned here must be below 0 or 11 and above, because 0 to 10 are read back as built-in
     * types.
     */
    open fun getCustomViewType(model: CellModel): Int {
        return -1
    }

    open fun createDefaultViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder? {
        return null
    }

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        holder.bindModel(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        // Custom and unknown view types must be created by a subclass.
        if (viewType < 0 || viewType >= CellType.values().size || CellType.values()[viewType] == CellType.CUSTOM) {
            return createDefaultViewHolder(parent, viewType)!!
        }
        val context = parent.context
        return CellType.values()[viewType].createViewHolder<CellModel>(context, parent)
    }

}
