package celldesc

import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellType

/**
 * A note under a section, e.g. what a switch above it does.
 */
data class NotesCellModel(var notes: String) : CellModel {
    override fun getType() = CellType.NOTES
}
