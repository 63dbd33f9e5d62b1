package standardcell

import androidx.annotation.DrawableRes
import app.callback.ActionList
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import com.melsanor.widget.composite.cell.DividerType
import com.melsanor.widget.iconfont.UmuIconFont

/**
 * A standard row: an optional icon (font, image URL or resource), a title, an optional description
 * and an arrow; a tap runs clickAction.
 */
data class StandardCellModel(
    var title: String,
    val clickAction: ActionList,
    var divider: DividerType? = null,
    var desc: String? = null,
    var iconFont: UmuIconFont? = null,
    var iconImage: String? = null,
    @DrawableRes var iconRes: Int? = null,
    var arrowIcon: Boolean = true
) : CellModel {
    override fun getType() = CellType.STANDARD
}
