/*
 * Models a divider cell in the composite cell widgets. Two models are equal exactly when their
 * DividerType values are equal, and the hash follows that value. The cell type stays the same
 * whatever the divider.
 */
package app.widget.cell

import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import com.melsanor.widget.composite.cell.DividerType

class DividerCellModel(val divider: DividerType) : CellModel {

    /**
     * Every instance reports DIVIDER_CELL, whatever its divider value.
     */
    override fun getType(): CellType {
        return CellType.DIVIDER_CELL
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DividerCellModel) return false
        return divider == other.divider
    }

    override fun hashCode(): Int {
        return divider.hashCode()
    }

    override fun toString(): String {
        return "CellDividerModel(divider=$divider)"
    }
}
