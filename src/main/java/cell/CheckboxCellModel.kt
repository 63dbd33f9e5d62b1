/*
 * Holds the data for one checkbox cell: a title, an optional description, divider, arrow flag and
 * extra value, and the click and change actions. Only checked can change after construction.
 */
package cell

import app.callback.ActionList
import app.callback.ParamCallback
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import com.melsanor.widget.composite.cell.DividerType

data class CheckboxCellModel(
        private val title: String,
        private val divider: DividerType? = null,
        private var checked: Boolean,
        private val desc: String? = null,
        private val showArrow: Boolean = false,
        private val ext: Any? = null,
        private val clickAction: ActionList? = null,
        private val changeAction: ParamCallback
) : CellModel {
    override fun getType() = CellType.CHECKBOX
    /**
     * checked is a primary-constructor property of a data class, so it counts in equals and
     * hashCode. Toggling it with setChecked changes how the cell compares with others.
     */
    fun isChecked() = checked
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun getTitle() = title
    fun getDesc() = desc

    fun isShowArrow() = showArrow
    fun getDivider() = divider
    fun getChangeAction() = changeAction
    fun getClickAction() = clickAction

    override fun toString(): String {
        return "CellCheckboxModel(title=$title, divider=$divider, checked=$checked, desc=$desc, showArrow=$showArrow, ext=$ext, clickAction=$clickAction, changeAction=$changeAction)"
    }
}
