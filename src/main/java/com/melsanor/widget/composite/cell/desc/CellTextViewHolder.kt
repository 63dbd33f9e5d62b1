/*
 * Shows a text row. Text color, gravity and text come from the model on every bind; then the click
 * setup, an optional end drawable with 6 dp padding and the divider follow. Taps on the wrapper
 * reach the model's click action through handleClick.
 */
package com.melsanor.widget.composite.cell.desc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.util.screen.DensityUtils
import cellview.CellViewHelper
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import celldesc.TextCellModel

class CellTextViewHolder(context: Context, root: ViewGroup) : CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_text, root, false)) {

    private val text: UmuTextView = itemView.findViewById(R.id.cell_text_text)
    private val dividerStub: FrameLayout = itemView.findViewById(R.id.divider_stub)
    private val wrapper: LinearLayout = itemView.findViewById(R.id.wrapper)

    override fun bindModel(model: CellModel) {
        val m = model as TextCellModel
        // textColor and bgColor are color resource ids, resolved through the item's resources
        // rather than used as raw color ints.
        text.setTextColor(itemView.context.resources.getColor(m.textColor))
        wrapper.gravity = m.gravity
        text.text = m.text

        // Holders are recycled, so the else branch clears any listener left over from an earlier
        // clickable model. The background color is applied only in that non-clickable case.
        if (m.clickAction != null) {
            wrapper.setOnClickListener { v -> handleClick(m, v) }
        } else {
            wrapper.setOnClickListener(null)
            wrapper.setBackgroundColor(itemView.context.resources.getColor(m.bgColor))
        }

        m.endDrawable?.let {
            val drawable = itemView.context.resources.getDrawable(it)
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            text.compoundDrawablePadding = DensityUtils.dpToPx(itemView.context, 6F)
        }

        CellViewHelper.inflateDivider(m.divider, dividerStub)
    }

    companion object {
        fun handleClick(m: TextCellModel, v: View) {
            m.clickAction.call()
        }
    }
}
