/*
 * Binds a SubtitleSwitchModel to a row with a title, a switch and a divider, keeping the model's
 * checked flag in step with the switch and reporting each toggle through the model's changeAction.
 */
package com.melsanor.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.player.SubtitleSwitchModel
import cellview.CellViewHelper
import com.melsanor.exo_business_module.R
import com.melsanor.support.ui.SwitchView
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

class SubtitleSwitchViewHolder(context: Context, root: ViewGroup) :
    CellViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_cell_subtitle_switch, root, false)) {

    val titleView: UmuTextView = view.findViewById(R.id.cell_subtitle_title)
    val switchView: SwitchView = view.findViewById(R.id.cell_subtitle_switch)
    val dividerView: FrameLayout = view.findViewById(R.id.divider_stub)

    override fun bindModel(model: CellModel) {
        // Throws ClassCastException for any other model; SettingsAdapter creates this holder only
        // for type -1, which it assigns to SubtitleSwitchModel.
        val subtitleModel = model as SubtitleSwitchModel

        titleView.setText(subtitleModel.title)
        // The old listener is detached first so that, if setChecked notifies listeners, setting
        // the state of a reused row is not reported to the previously bound model.
        switchView.setOnStateChangedListener(null)
        switchView.setChecked(subtitleModel.checked)
        switchView.setOnStateChangedListener(object : SwitchView.SwitchStateListener {
            override fun toggleToOff(view: SwitchView) {
                switchView.setChecked(false)
                subtitleModel.checked = false
                subtitleModel.changeAction.call(false)
            }

            override fun toggleToOn(view: SwitchView) {
                switchView.setChecked(true)
                subtitleModel.checked = true
                subtitleModel.changeAction.call(true)
            }
        })

        CellViewHelper.inflateDivider(subtitleModel.divider, dividerView)
    }
}
