/*
 * Base for cell holders; the adapter passes each row's CellModel to bindModel.
 */
package com.melsanor.widget.composite.cell

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class CellViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindModel(model: CellModel)

}
