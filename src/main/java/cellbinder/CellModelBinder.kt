package cellbinder

import com.melsanor.widget.composite.cell.CellModel

/**
 * Checks what a cell holder is asked to bind.
 */
object CellModelBinder {

    @JvmStatic
    fun checkModel(model: CellModel?) {
        requireNotNull(model) { "no model to bind" }
    }

    /** Checks that there is something (a model, a bean, a hook) to bind. */
    @JvmStatic
    fun bind(value: Any?) {
        requireNotNull(value) { "nothing to bind" }
    }
}
