package com.melsanor.mitaren.program

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.board.model.BoardObjectInfo
import callback.Callback2
import com.library.base.XApplication
import com.library.util.NumberUtil
import com.melsanor.activity.web.activity.UmuWebActivity
import com.melsanor.component.mitaren.R
import com.melsanor.dao.Teacher
import com.melsanor.mitaren.subpage.MitaRenProgramDetailActivity
import com.melsanor.support.ui.popup.PopupItem
import com.melsanor.widget.iconfont.UmuIconFont
import com.melsanor.widget.recycle.BaseViewHolder
import app.source.AuthGatewayFactory
import imageload.ImageLoadRequestBuilder
import imageload.ImageUrlRules
import popup2.ItemListPopup
import com.melsanor.R as UmuR
import com.melsanor.i18n.R as I18nR

/**
 * Card for one followed learning program: cover, title, its groups and learners. Tapping it opens
 * the program's report; pin, unpin and unfollow go to the callback.
 */
internal class ProgramCardViewHolder(parentView: ViewGroup, private val operate: Callback2) :
    BaseViewHolder<ProgramViewModel.ProgramItem>(parentView, R.layout.adapter_following_course) {
    private var popupMenu: ItemListPopup? = null
    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var childCountView: TextView
    private lateinit var joinCountView: TextView
    private lateinit var pinView: View

    private val program: BoardObjectInfo
        get() = (data as ProgramViewModel.ProgramItem).data

    override fun onInitView(itemView: View) {
        photoView = itemView.findViewById(R.id.iv_photo)
        titleView = itemView.findViewById(R.id.tv_title)
        childCountView = itemView.findViewById(R.id.tv_child_count)
        joinCountView = itemView.findViewById(R.id.tv_join_count)
        pinView = itemView.findViewById(R.id.iv_pin)
        itemView.findViewById<View>(R.id.iv_more).setOnClickListener { showPopupMenu(it) }
        itemView.setOnClickListener { openReport() }
    }

    override fun bindData(position: Int, data: Any?) {
        super.bindData(position, data)
        val item = program
        val width = photoView.width
        AuthGatewayFactory.create().load(
            ImageLoadRequestBuilder().setContext(activity)
                .setUrl(if (width > 0) ImageUrlRules.appendWidthUrl(item.photo, width) else item.photo)
                .setCenterCrop(true)
                .setTarget(photoView)
        )
        titleView.text = item.title
        val groups = NumberUtil.parseInt(item.subObjCount)
        childCountView.text = activity.resources.getQuantityString(I18nR.plurals.dashboard_group_count, groups, groups.toString())
        val learners = NumberUtil.parseInt(item.joinCount)
        joinCountView.text = activity.resources.getQuantityString(I18nR.plurals.participation_number, learners, learners)
        pinView.visibility = if (item.isTop) View.VISIBLE else View.GONE
    }

    private fun openReport() {
        val model = ViewModelProvider(activity).get(ProgramViewModel::class.java)
        val item = program
        MitaRenProgramDetailActivity.launch(activity, item.shareUrl, model.departmentId!!, item.objId, item.title)
    }

    private fun showPopupMenu(view: View) {
        val app = XApplication.getInstance()
        val popup = popupMenu ?: ItemListPopup(activity).also { popup ->
            popupMenu = popup
            popup.addIconFontItem(UmuIconFont.Visible, app.getString(I18nR.string.watch_report))
            popup.addIconResItem(UmuR.drawable.ic_popup_course_preview, app.getString(I18nR.string.view_learning_program))
            popup.addIconFontItem(UmuIconFont.Pin, app.getString(I18nR.string.top)).setId(UmuR.id.pop_top)
            popup.addIconFontItem(UmuIconFont.Unpin, app.getString(I18nR.string.top_cancel)).setId(UmuR.id.pop_top_cancel)
            if (Teacher.subscribeInMitaRen()) {
                popup.addIconResItem(UmuR.drawable.ic_popup_unsubscribe, app.getString(I18nR.string.unfollow))
            }
        }
        // The holder is rebound to other programs, so pin/unpin follow the current one on each show.
        val pinned = program.isTop
        popup.findItem(UmuR.id.pop_top).visibility = if (pinned) View.GONE else View.VISIBLE
        popup.findItem(UmuR.id.pop_top_cancel).visibility = if (pinned) View.VISIBLE else View.GONE
        popup.setListener { _: PopupItem, text: String ->
            val item = program
            when (text) {
                app.getString(I18nR.string.watch_report) -> openReport()
                app.getString(I18nR.string.view_learning_program) ->
                    UmuWebActivity.WebActivityBuilder(activity, item.shareUrl).setCanGoBack(true).setFixTitle(true).open()
                app.getString(I18nR.string.top) -> operate.onStatusChanged(true, item.id)
                app.getString(I18nR.string.top_cancel) -> operate.onStatusChanged(false, item.id)
                app.getString(I18nR.string.unfollow) -> operate.remove(item.objId)
            }
        }
        popup.showAtAnchor(view)
    }
}
