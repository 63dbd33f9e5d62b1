/*
 * Binds a standard cell model onto an inflated row of icon, title, description, trailing arrow and
 * divider. bindModel casts the generic model, fills each view in turn and installs the row click.
 * It then caps the text width from the visibility that the earlier steps left on the icon and the
 * arrow, so that width step must stay last.
 */
package com.melsanor.widget.composite.cell.standard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cellview.CellViewHelper
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import app.util.screen.DensityUtils
import standardcell.StandardCellModel

/**
 * The row is inflated with attachToRoot false: root only supplies layout params, and the list
 * attaches the view itself.
 */
class StandardCellViewHolder(context: Context, root: ViewGroup) : CellViewHolder(
    LayoutInflater.from(context).inflate(R.layout.cell_standard, root, false)
) {

    private val iconView: ImageView = view.findViewById(R.id.cell_standard_icon)
    private val titleView: UmuTextView = view.findViewById(R.id.cell_standard_title)
    private val descView: UmuTextView = view.findViewById(R.id.cell_standard_desc)
    private val arrowView: ImageView = view.findViewById(R.id.cell_standard_arrow)
    private val dividerStub: FrameLayout = view.findViewById(R.id.divider_stub)
    private val wrapperView: View = view.findViewById(R.id.wrapper)

    /**
     * The clicked view is not used; only the model's click action runs.
     */
    private fun onActionClick(model: StandardCellModel, view: View) {
        model.clickAction.call()
    }

    override fun bindModel(model: CellModel) {
        // Any other CellModel subtype throws ClassCastException, so this holder must only be
        // paired with standard models.
        val standardModel = model as StandardCellModel

        // 绑定图标
        CellViewHelper.bindIcon(iconView, standardModel.iconFont, standardModel.iconImage)
        // An explicit resource icon overrides whatever bindIcon set and forces the icon visible.
        val icon = standardModel.iconRes
        if (icon != null) {
            iconView.setImageResource(icon)
            iconView.visibility = View.VISIBLE
        }

        // 标题和描述
        titleView.text = standardModel.title
        // A null description collapses its view entirely, so it takes no space in the row.
        descView.visibility =
            if (standardModel.desc == null) View.GONE else View.VISIBLE
        descView.text = standardModel.desc

        // 绑定箭头
        val arrowIcon = standardModel.arrowIcon
        CellViewHelper.setArrowIcon(arrowView, arrowIcon)

        // 绑定分割线
        CellViewHelper.inflateDivider(standardModel.divider, dividerStub)

        // this itemView or actionView ?
        wrapperView.setOnClickListener { v -> onActionClick(standardModel, v) }

        // 标题与描述, 控制最大长度
        var maxWidth = DensityUtils.dpToPx(titleView.context, 328f)
        // Starts from 328dp; a visible icon takes 36dp and a visible arrow 26dp. With both shown,
        // 328 - 36 - 26 = 266dp remain, converted to pixels for the current density.
        if (iconView.visibility == View.VISIBLE) {
            maxWidth -= DensityUtils.dpToPx(titleView.context, 36f)
        }
        if (arrowView.visibility == View.VISIBLE) {
            maxWidth -= DensityUtils.dpToPx(titleView.context, 26f)
        }
        CellViewHelper.layoutTitleAndDesc(titleView, descView, maxWidth)
    }
}
