/*
 * Shows one notes text from a notes cell model in an inflated cell_notes row. RadioViewHolder also
 * creates one of these directly inside its footer container to render a footer model.
 */
package com.melsanor.widget.composite.cell.desc

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import celldesc.NotesCellModel

internal class NotesViewHolder(context: Context, root: ViewGroup) : CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_notes, root, false)) {

    private val text: UmuTextView = itemView.findViewById(R.id.cell_notes_notes)

    override fun bindModel(model: CellModel) {
        val m = model as NotesCellModel
        text.setText(m.notes)
    }

}
