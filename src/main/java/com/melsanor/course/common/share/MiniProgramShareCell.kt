/*
 * Shows a grid of share targets under the mini program code card and, when one is tapped, shares a
 * captured bitmap of that card. The targets come from MenuOptions, are split into rows, and are
 * bound to a ShareChannelPanel once, at construction. On a tap, the model's bitmap function is
 * asked for an image. A null image ends the flow; otherwise ShareFactory builds the action for the
 * chosen target, shares it and shows its result as a toast.
 */
package com.melsanor.course.common.share

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import com.library.base.BaseActivity
import com.library.util.ToastUtil
import com.melsanor.R
import com.melsanor.common.share.AdapterCompatibleLinearLayout
import com.melsanor.model.GroupInfo
import com.melsanor.widget.composite.cell.CellModel
import com.melsanor.widget.composite.cell.CellViewHolder
import app.dialog3.ActivityResolver
import app.share2.ShareChannelPanel
import app.share2.ShareRowSplitter
import app.share4.ShareFactory
import app.sharemenu.MenuOptions
import miniprogram.MiniProgramShareCellModel

/**
 * 分享小程序码
 */
class MiniProgramShareCell(parent: ViewGroup) :
    CellViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.share_grid_container_in_page,
            parent, false
        )
    ) {
    private val shareGrid: AdapterCompatibleLinearLayout<*> =
        itemView.findViewById(R.id.share_grid_root)
    private val shareHelper = ShareChannelPanel()

    init {
        this.shareHelper.bindLayout(this.shareGrid)
        // shareWays can be read during init even though it is declared later, because it is a
        // getter with no backing field.
        this.shareHelper.setItems(ShareRowSplitter.splitIntoRows(shareWays as List<Int>))
    }

    /**
     * 分享的目标
     */
    val shareWays: List<*>
        get() = MenuOptions.getShortOptions(true)

    override fun bindModel(model: CellModel) {
        val miniProgramCellModel = model as MiniProgramShareCellModel
        val groupInfo = miniProgramCellModel.group.groupInfo
        // The listener is replaced on each bind, so taps always use the model most recently bound
        // to this holder.
        this.shareHelper.setListener { i: Int ->
            requestShareBitmap(
                this,
                model,
                groupInfo,
                i
            )
        }
    }

    companion object {
        private fun requestShareBitmap(
            cell: MiniProgramShareCell,
            model: MiniProgramShareCellModel,
            groupInfo: GroupInfo,
            share: Int
        ) {
            // Resolves the hosting activity from the view's context; the cast requires it to be a
            // BaseActivity.
            val activity = ActivityResolver.findActivity(cell.itemView.getContext()) as BaseActivity
            // The bitmap arrives through a callback; in MiniProgramActivity it is captured
            // synchronously from the code card's view.
            model.bitmap.invoke { bitmap: Bitmap? ->
                shareBitmap(
                    share,
                    activity,
                    groupInfo,
                    bitmap
                )
            }
        }

        private fun shareBitmap(
            share: Int,
            activity: BaseActivity,
            groupInfo: GroupInfo,
            bitmap: Bitmap?
        ) {
            if (bitmap == null) {
                return
            }

            // The !! throws if the factory returns no action for this share id.
            val shareAction = ShareFactory.create(share)!!
            shareAction.setActivity(activity)
                .setShareType(2)
                .setBitmap(bitmap)
                .setImageUrl(groupInfo.miniProgramCodeUrl)
                .setTitle(groupInfo.title)
                .setCopyText(groupInfo.miniProgramCodeUrl)
                .setFromWeb(true)
                .setSource(101)
                .setShareId(groupInfo.groupId)
                .setCallback { result: Any? ->
                    showToast(
                        result
                    )
                }
            shareAction.share()
        }

        private fun showToast(result: Any?) {
            ToastUtil.showText(result)
        }
    }
}
