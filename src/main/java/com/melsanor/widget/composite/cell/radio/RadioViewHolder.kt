/*
 * Shows a group of radio options with an optional notes footer and reuses child views across
 * binds. bindModel sets the orientation, hides the title area, shows or hides the footer, rebuilds
 * the radio rows only when their count changes, then binds each row's SingleRadioComponentHolder.
 * A selection goes through handleSelection, which stores the choice in the model, unchecks the
 * other radios and then notifies the change action.
 */
package com.melsanor.widget.composite.cell.radio

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.isVisible
import cell.radio.CellRadioGroupModel
import cell.radio.SingleRadioComponentHolder
import com.melsanor.support.ui.R
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import com.melsanor.widget.composite.cell.desc.NotesViewHolder

internal class RadioViewHolder<T>(context: Context, root: ViewGroup) : CellViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_radio, root, false)) {

    private val titleHolder: FrameLayout = itemView.findViewById(R.id.cell_radio_title_holder)
    private val group: RadioGroup = itemView.findViewById(R.id.cell_radio_group)
    private val descHolder: FrameLayout = itemView.findViewById(R.id.cell_radio_desc_holder)

    /**
     * Filled in the same order as the group's children and cleared together with them.
     */
    private val radios:MutableList<RadioButton> = mutableListOf()

    override fun bindModel(model: CellModel) {
        val m = model as CellRadioGroupModel
        val orientation = m.orientation
        group.orientation = orientation

        m.header
        titleHolder.isVisible = false

        val footer = m.footer
        if(footer != null) {
            // The footer holder is cached as a tag on its container, so repeated binds reuse one
            // NotesViewHolder instead of adding another notes view each time.
            var footerViewHolder = descHolder.getTag(R.id.radio_footer_tag) as NotesViewHolder?
            if(footerViewHolder == null) {
                footerViewHolder = NotesViewHolder(itemView.context, descHolder)
                descHolder.setTag(R.id.radio_footer_tag, footerViewHolder)
                descHolder.addView(footerViewHolder.itemView)
            }
            footerViewHolder.bindModel(footer)
            descHolder.isVisible = true
        } else {
            descHolder.isVisible = false
        }

        // Rows are rebuilt only on a count mismatch. For example, 3 existing rows and a 4-option
        // model rebuild all 4, while 3 rows and 3 options keep the views and only rebind them.
        if(m.radios.size != group.childCount) {
            group.removeAllViews()
            radios.clear()
            val inflater = LayoutInflater.from(group.context)
            for (i in m.radios.indices) {
                val view = inflater.inflate(R.layout.cell_component_radio, group, false)
                val radio = view.findViewById<RadioButton>(R.id.cell_radio_radio)
                val holder = SingleRadioComponentHolder(view)
                // The holder is tagged on both the row and its RadioButton. bindModel finds it
                // from the row, and updateCheckedState finds it from the button.
                view.setTag(R.id.radio_holder_tag, holder)
                radio.setTag(R.id.radio_holder_tag, holder)
                group.addView(view)
                radios.add(radio)
            }
        }

        for (i in m.radios.indices) {
            val holder = group.getChildAt(i).getTag(R.id.radio_holder_tag) as SingleRadioComponentHolder
            holder.bind(m.radios[i], m.value) {
               handleSelection(m, this, it)
           }
        }
    }

    fun updateCheckedState(value: Any?) {
        for (radio in radios) {
            val holder = radio.getTag(R.id.radio_holder_tag) as SingleRadioComponentHolder
            // Radios whose holder value equals the new selection are left as they are; every other
            // one is unchecked.
            if(holder.getSelectedValue() != value) {
                radio.isChecked = false
            }
        }
    }

    companion object {
        fun <T> handleSelection(m: CellRadioGroupModel, holder: RadioViewHolder<T>, option: Any?) {
            // The model is updated before the callback, so the change action and later rebinds see
            // the new value.
            m.value = option
            holder.updateCheckedState(option)
            m.changeAction.call(m.value)
        }
    }
}
