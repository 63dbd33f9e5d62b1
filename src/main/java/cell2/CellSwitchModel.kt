package cell2

import app.callback.ParamCallback
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import com.melsanor.widget.composite.cell.DividerType
import com.melsanor.widget.iconfont.UmuIconFont

/**
 * Mutable data model for a switch cell. It holds the title, an optional divider, an optional icon
 * font or image, the checked state, and a fixed change callback; getType reports SWITCH_CELL.
 */
data class CellSwitchModel(
    var title: String,
    var divider: DividerType? = null,

    var iconFont: UmuIconFont? = null,
    var iconImage: String? = null,

    var checked: Boolean,

    val changeAction: ParamCallback,
) : CellModel {
    override fun getType() = CellType.SWITCH_CELL
}
