/*
 * Cell model for a checkmark row with a title, an optional divider, a checked state, an opaque
 * value and a change-action list. It always reports CellType.CHECKMARK.
 */
package widget.checkmark

import app.callback.ObjectActionList
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import com.melsanor.widget.composite.cell.DividerType

class CheckmarkModel(
    var title: String,
    var divider: DividerType? = null,
    var checked: Boolean,
    val value: Any?,
    var changeAction: ObjectActionList
) : CellModel {
    override fun getType() = CellType.CHECKMARK
    /**
     * All five properties take part, so flipping checked makes two otherwise identical models
     * unequal. Nullable divider and value compare with ==.
     */
    override fun equals(other: Any ?) = this === other || other is CheckmarkModel &&
            title == other.title &&
            divider == other.divider &&
            checked == other.checked &&
            value == other.value &&
            changeAction == other.changeAction

    /**
     * Combines the same five fields as equals with factor 31, counting null fields as 0, so equal
     * models hash alike. Because most fields are var, changing one alters the hash.
     */
    override fun hashCode() = (((title.hashCode() * 31 +
            (divider?.hashCode() ?: 0)) * 31 +
            checked.hashCode()) * 31 +
            (value?.hashCode() ?: 0)) * 31 +
            changeAction.hashCode()

    override fun toString() = "CheckmarkModel(title=$title, divider=$divider, " +
            "checked=$checked, value=$value, changeAction=$changeAction)"
}
