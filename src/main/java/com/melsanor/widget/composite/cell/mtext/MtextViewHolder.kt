/*
 * Inflates the cell_mtext layout and looks up its icon, title, mtext, description, arrow, divider
 * stub and wrapper views once at construction, so later binds need no further lookups. Binding
 * first hands the model to CellModelBinder.checkModel, and no field of the model is copied into
 * these views.
 */
package com.melsanor.widget.composite.cell.mtext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import cellbinder.CellModelBinder

class MtextViewHolder(context: Context, root: ViewGroup): CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_mtext, root, false)) {

    private val icon: ImageView = itemView.findViewById(R.id.cell_mtext_icon)
    private val title: UmuTextView = itemView.findViewById(R.id.cell_mtext_title)
    private val mtext: UmuTextView = itemView.findViewById(R.id.cell_mtext_mtext)
    private val desc: UmuTextView = itemView.findViewById(R.id.cell_mtext_desc)
    private val arrow: ImageView = itemView.findViewById(R.id.cell_mtext_arrow)
    private val dividerStub: FrameLayout = itemView.findViewById(R.id.divider_stub)
    private val wrapper: View = itemView.findViewById(R.id.wrapper)

    override fun bindModel(model: CellModel) {
        // This cell type cannot be bound; binding always throws.
        CellModelBinder.checkModel(model)
        throw NullPointerException()
    }
}
