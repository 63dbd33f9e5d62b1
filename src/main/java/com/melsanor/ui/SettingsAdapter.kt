/*
 * Adapter for a settings list that adds one custom row type, a subtitle on/off switch, to the cell
 * rows handled by CellAdapter.
 */
package com.melsanor.ui

import android.content.Context
import android.view.ViewGroup
import app.player.SubtitleSwitchModel
import com.melsanor.widget.composite.cell.CellAdapter
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

internal class SettingsAdapter(
    private val context: Context
) : CellAdapter() {

    // -1 is the view type of subtitle switch cells, 0 the default one
    override fun createDefaultViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder? {
        // Must agree with getCustomViewType: only -1 yields a holder here, and any other type
        // returns null.
        return when (viewType) {
            -1 -> {
                SubtitleSwitchViewHolder(context, parent)
            }

            else -> null
        }
    }

    override fun getCustomViewType(model: CellModel): Int {
        return when (model) {
            is SubtitleSwitchModel -> {
                -1
            }

            else -> 0
        }
    }
}
