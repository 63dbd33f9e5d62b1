/*
 * Describes a custom-type list cell holding a title, an on/off state, the callback to run on
 * change and an optional divider.
 */
package app.player

import app.callback.ParamCallback
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import com.melsanor.widget.composite.cell.DividerType

data class SubtitleSwitchModel(
    var title: String,
    var checked: Boolean,
    val changeAction: ParamCallback,
    val divider: DividerType?,
) : CellModel {

    override fun getType(): CellType {
   return CellType.CUSTOM
    }

    companion object
}
