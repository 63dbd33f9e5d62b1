/*
 * Maps cell models to view holders for the mini program list. getCustomViewType turns a model's
 * class into a view type id, and createDefaultViewHolder builds the matching cell from that id, so
 * the two methods must keep the same ids. A model of any other class gets type 0, for which no
 * holder is created here.
 */
package miniprogram

import android.view.ViewGroup
import com.melsanor.course.common.share.MiniProgramActivity
import com.melsanor.course.common.share.MiniProgramCodeCell
import com.melsanor.course.common.share.MiniProgramShareCell
import com.melsanor.widget.composite.cell.CellAdapter
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder

class MiniProgramAdapter(private val activity: MiniProgramActivity) : CellAdapter() {

    // view type 1000: mini program code cell, 1001: mini program share cell
    override fun createDefaultViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder? {
        // Any id other than 1000 or 1001, such as 0, yields null.
        return when (viewType) {
            1000 -> MiniProgramCodeCell(parent)
            1001 -> MiniProgramShareCell(parent)
            else -> null
        }
    }

    override fun getCustomViewType(model: CellModel): Int {
        when (model) {
            is MiniProgramCellModel -> return 1000
            is MiniProgramShareCellModel -> return 1001
            else -> return 0
        }
    }
}
