/*
 * A list model carrying one group, reported as CellType.CUSTOM so that MiniProgramAdapter maps it
 * to view type 1000.
 */
package miniprogram

import com.melsanor.model.GroupData
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType

data class MiniProgramCellModel(
    val groupData: GroupData,
) : CellModel {
    override fun getType(): CellType = CellType.CUSTOM
}
