/*
 * A list model pairing a group with a callback whose type argument is a function of a nullable
 * Bitmap, reported as CellType.CUSTOM and mapped by MiniProgramAdapter to view type 1001.
 */
package miniprogram

import android.graphics.Bitmap
import callback.BooleanCallback
import com.melsanor.model.GroupData
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType

data class MiniProgramShareCellModel(
    val group: GroupData,
    val bitmap: BooleanCallback<(Bitmap?) -> Unit>,
) : CellModel {
    override fun getType(): CellType = CellType.CUSTOM
}
