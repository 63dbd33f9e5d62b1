/*
 * Shows a selectable row with a title, a divider and a check icon, bound from a CheckmarkModel;
 * tapping the row hands the model's value to its change action.
 */
package com.melsanor.widget.composite.cell.checkmark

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

import widget.checkmark.CheckmarkModel
import cellview.CellViewHelper

class CheckmarkViewHolder<T>(context: Context, root: ViewGroup) : CellViewHolder(
    LayoutInflater.from(context).inflate(R.layout.cell_checkmark, root, false)) {
    private val icon: ImageView
    private val title: UmuTextView
    private val dividerStub: FrameLayout
    private val wrapper: View
    override fun bindModel(model: CellModel) {
        // CHECKMARK rows must carry a CheckmarkModel, or this cast fails.
        val model0 = model as CheckmarkModel
        title.text = model0.title
        CellViewHelper.inflateDivider(model0.divider, dividerStub)
        wrapper.setOnClickListener { v: View -> onRowClick(model0, v) }
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether checked or
        // not.
        icon.visibility = if (model0.checked) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private fun onRowClick(model: CheckmarkModel, view: View) {
            // Sends value whatever the current checked state is; the icon changes only when a
            // later bind brings a model with checked set.
            model.changeAction.call(model.value)
        }
    }

    init {
        icon = view.findViewById(R.id.cell_checkmark_icon)
        title = view.findViewById(R.id.cell_checkmark_title)
        dividerStub = view.findViewById(R.id.divider_stub)
        wrapper = view.findViewById(R.id.wrapper)
    }
}
