/*
 * Renders a divider-only row. The cell_divider layout supplies a frame that serves as the stub,
 * and each bind fills it from the model's divider description.
 */
package com.melsanor.widget.composite.cell.divider

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.widget.cell.DividerCellModel
import cellview.CellViewHelper
import com.melsanor.support.ui.R
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

internal class DividerViewHolder(context: Context, root: ViewGroup) : CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_divider, root, false)) {

    private val dividerStub: FrameLayout = itemView.findViewById(R.id.divider_stub)

    override fun bindModel(model: CellModel) {
        // The model must be a DividerCellModel; any other cell type fails the cast.
        CellViewHelper.inflateDivider((model as DividerCellModel).divider, dividerStub)
    }
}
