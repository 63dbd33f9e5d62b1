/*
 * Data for a header cell, with its title text, a background color resource that defaults to white,
 * and the back action list; it reports its type as HEADER.
 */
package app.cell.header

import app.callback.ActionList
import com.melsanor.support.ui.R
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType

data class HeaderCellModel(
    var text: String,
    val bgColor: Int = R.color.White,
    var onBack: ActionList
) : CellModel {
    override fun getType() = CellType.HEADER

    override fun toString() =
        "CellHeaderModel(text=$text, bgColor=$bgColor, onBack=$onBack)"
}
