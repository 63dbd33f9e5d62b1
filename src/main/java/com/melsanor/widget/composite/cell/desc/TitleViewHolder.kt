/*
 * Inflates the cell_title layout and keeps a reference to its title text view. Binding first
 * passes the incoming model to CellModelBinder.checkModel, and nothing from the model is written
 * to the title view.
 */
package com.melsanor.widget.composite.cell.desc

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import cellbinder.CellModelBinder

internal class TitleViewHolder(context: Context, root: ViewGroup) : CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_title, root, false)) {

    private val title: com.melsanor.widget.atomic.UmuTextView = itemView.findViewById(R.id.cell_title_title)

    override fun bindModel(model: CellModel) {
        // This cell type cannot be bound; binding always throws.
        CellModelBinder.checkModel(model)
        throw NullPointerException()
    }
}
