/*
 * Shows a row with a checkbox, title, optional description, arrow and divider, bound from a
 * CheckboxCellModel. The constructor inflates cell_checkbox without attaching it, and init caches
 * the child views. bindModel then rewires the listeners, texts and background on every bind,
 * because recycled holders keep whatever the previous row set.
 */
package com.melsanor.widget.composite.cell.checkbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.atomic.checkbox.UmuCheckbox
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

import cell.CheckboxCellModel
import cellview.CellViewHelper
import app.util.screen.DensityUtils

class CheckboxViewHolder(context: Context, root: ViewGroup) : CellViewHolder(
    LayoutInflater.from(context).inflate(R.layout.cell_checkbox, root, false)
) {

    private val checkbox: UmuCheckbox
    private val title: UmuTextView
    private val desc: UmuTextView
    private val arrow: ImageView
    private val dividerStub: FrameLayout
    private val wrapper: View

    override fun bindModel(model: CellModel) {
        // CHECKBOX rows must carry a CheckboxCellModel; any other model fails this cast.
        val model0 = model as CheckboxCellModel
        // A new listener on each bind ties toggles to the current model, not to the row this
        // holder showed before.
        checkbox.listener = CheckedListener(model0)
        checkbox.checked = model0.isChecked()
        title.text = model0.getTitle()
        // A null description is hidden with GONE so it takes no space.
        desc.visibility = if (model0.getDesc() == null) View.GONE else View.VISIBLE
        desc.text = model0.getDesc()
        CellViewHelper.setArrowIcon(arrow, model0.isShowArrow())

        CellViewHelper.inflateDivider(model0.getDivider(), dividerStub)
        if (model0.getClickAction() != null) {
            wrapper.setOnClickListener { v: View ->
                onRowClick(
                    model0, v
                )
            }
            wrapper.setBackgroundResource(R.drawable.cell_clickable_bg)
        } else {
            // Both branches set the listener and the background, so a recycled holder drops the
            // click state of its last row.
            wrapper.setOnClickListener(null)
            wrapper.setBackgroundResource(R.color.White)
        }
        // Width budget is 328dp less 26dp, and another 26dp comes off when the arrow shows. At
        // density 2 that is 656 - 52 = 604px, or 552px with the arrow. The arrow's visibility is
        // read after setArrowIcon has run.
        val maxWidth: Int = DensityUtils.dpToPx(title.context, 328f) - DensityUtils.dpToPx(title.context, 16f + 10f)
        CellViewHelper.layoutTitleAndDesc(
            title, desc,
            (if (arrow.visibility == View.VISIBLE) maxWidth - DensityUtils.dpToPx(
                title.context,
                16f + 10f
            ) else maxWidth)
        )
    }

    private class CheckedListener(private val model: CheckboxCellModel) :
        UmuCheckbox.CheckedChangeListener {
        override fun onCheckedChanged(checked: Boolean) {
            // Stores the new state on the model first, then reports the stored value to its change
            // action.
            model.setChecked(checked)
            model.getChangeAction().call(model.isChecked())
        }
    }

    companion object {
        private fun onRowClick(model: CheckboxCellModel, view: View) {
            model.getClickAction()?.call()
        }
    }

    init {
        checkbox = view.findViewById(R.id.cell_checkbox_checkbox)
        title = view.findViewById(R.id.cell_checkbox_title)
        desc = view.findViewById(R.id.cell_checkbox_desc)
        arrow = view.findViewById(R.id.cell_checkbox_arrow)
        dividerStub = view.findViewById(R.id.divider_stub)
        wrapper = view.findViewById(R.id.wrapper)
    }
}
