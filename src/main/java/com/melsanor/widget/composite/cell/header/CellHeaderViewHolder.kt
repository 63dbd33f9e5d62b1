/*
 * Binds a header cell. The whole row's background color and its text come from the model, and the
 * back view forwards taps to the model's back action through handleClick.
 */
package com.melsanor.widget.composite.cell.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cell.header.HeaderCellModel
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

internal class CellHeaderViewHolder(context: Context, root: ViewGroup): CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_header, root, false)) {

    private val text: UmuTextView = itemView.findViewById(R.id.cell_header_text)
    private val back: View = itemView.findViewById(R.id.cell_header_back)

    override fun bindModel(model: CellModel) {
        val m = model as HeaderCellModel
        itemView.setBackgroundColor(itemView.context.resources.getColor(m.bgColor))
        text.text = m.text
        // The listener is replaced on every bind, so a recycled holder always calls onBack of the
        // model it last received. The clicked view itself is ignored.
        back.setOnClickListener { v -> handleClick(m, v) }
    }

    companion object {
        fun handleClick(m: HeaderCellModel, v: View) {
            m.onBack.call()
        }
    }
}
