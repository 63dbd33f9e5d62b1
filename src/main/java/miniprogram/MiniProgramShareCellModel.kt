package miniprogram

import callback.BooleanCallback
import com.melsanor.model.GroupData
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType

data class MiniProgramShareCellModel(
    val group: GroupData,
    val bitmap: BooleanCallback,
) : CellModel {
    /**
     * Reports CUSTOM. MiniProgramAdapter maps this class to view type 1001.
     */
    override val type: CellType
        get() = CellType.CUSTOM
}
