/*
 * Binds a switch cell model to an icon, title, switch and divider, and writes user toggles back
 * into the model before running its change action.
 */
package com.melsanor.widget.composite.cell.swtich

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cell2.CellSwitchModel
import cellview.CellViewHelper
import com.rey.material.widget.Switch
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

class SwitchViewHolder(context: Context, root: ViewGroup) : CellViewHolder(
    LayoutInflater.from(context).inflate(R.layout.cell_switch, root, false)
) {

    private val iconView: ImageView = view.findViewById(R.id.cell_switch_icon)
    private val titleView: UmuTextView = view.findViewById(R.id.cell_switch_title)
    private val switchView: Switch = view.findViewById(R.id.cell_switch_switch)
    private val dividerStub: FrameLayout = view.findViewById(R.id.divider_stub)

    /**
     * The new state is stored on the model first, so the change action and any later rebind see
     * the value the user chose.
     */
    private fun onCheckedChanged(model: CellSwitchModel, button: Switch?, checked: Boolean) {
        model.checked = checked
        model.changeAction.call(model.checked)
    }

    override fun bindModel(model: CellModel) {
        // Fails with ClassCastException for any model that is not a switch model.
        val switchModel = model as CellSwitchModel

        // 绑定图标
        CellViewHelper.bindIcon(iconView, switchModel.iconFont, switchModel.iconImage)

        // 绑定标题
        titleView.text = switchModel.title

        // 设置开关变更
        switchView.setOnCheckedChangeListener(null)
        // The listener was cleared just before this, so setting the bound value on a reused holder
        // does not fire the previous model's change action. The listener is reattached only
        // afterwards.
        switchView.isChecked = switchModel.checked
        switchView.setOnCheckedChangeListener { button, checked ->
            onCheckedChanged(
                switchModel,
                button,
                checked
            )
        }

        // 绑定分割线
        CellViewHelper.inflateDivider(switchModel.divider, dividerStub)
    }
}
