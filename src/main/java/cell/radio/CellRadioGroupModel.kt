/*
 * Holds the data for a radio group cell: its options, an optional header and footer, the layout
 * orientation, the selected value and the actions to run on change.
 */
package cell.radio

import android.widget.LinearLayout
import app.callback.ObjectActionList
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType
import celldesc.NotesCellModel
import section.StateView

data class CellRadioGroupModel(
    val radios: List<CellRadioModel>,
    val header: StateView? = null,
    val footer: NotesCellModel? = null,
    val orientation: Int = LinearLayout.VERTICAL,
    var value: Any?,
    var changeAction: ObjectActionList
) : CellModel {

    override fun getType() = CellType.RADIO

}
