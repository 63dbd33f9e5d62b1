/*
 * Binds the mini program code card: it loads the group's code image from its URL and shows the
 * group title and access code.
 */
package com.melsanor.course.common.share

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.i18n.R as I18nR
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import app.common.ImageLoader
import miniprogram.MiniProgramCellModel

class MiniProgramCodeCell(parent: ViewGroup) :
    CellViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.group_share_cell_mini_program,
            parent, false
        )
    ) {
    private val codeImage = itemView.findViewById<ImageView>(R.id.group_share_mini_program_code)
    private val titleView = itemView.findViewById<TextView>(R.id.group_share_mini_program_title)
    private val accessCodeView =
        itemView.findViewById<TextView>(R.id.group_share_mini_program_access_code)

    override fun bindModel(model: CellModel) {
        // Only MiniProgramCellModel is accepted; any other model makes this cast throw.
        val miniProgramCellModel = model as MiniProgramCellModel
        val groupInfo = miniProgramCellModel.groupData.groupInfo

        ImageLoader.loadImage(codeImage, groupInfo.miniProgramCodeUrl)
        titleView.text = groupInfo.title
        // The label comes from the top context, not the item view's context. It is joined to the
        // code with a full-width colon, so a prefix P and code 1234 show as P：1234.
        val accessCodePrefix = XApplication.getTopContext().getString(I18nR.string.access_code)
        accessCodeView.text =
            "$accessCodePrefix：${groupInfo.accessCode}"
    }
}
