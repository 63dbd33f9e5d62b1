/*
 * Shows one LearningItem as a card in a list, with a cover image, title, type tag, counts and a
 * pin marker. Tapping the card opens the item's detail, and the overflow button opens an action
 * menu. onInitView finds the views and wires both click targets once. bind then fills them for the
 * current item and drops the cached menu, so the next menu tap rebuilds it for that item. Menu
 * choices are matched by their shown text. Pin, unpin and unfollow are passed to the Callback2
 * given by the owner, while every other choice navigates from here.
 */
package com.melsanor.mitaren.assignment.cell

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.library.base.XApplication
import com.melsanor.activity.web.activity.UmuWebActivity
import com.melsanor.component.mitaren.R
import com.melsanor.dao.Teacher
import com.melsanor.mitaren.assignment.AssignmentViewModel
import com.melsanor.mitaren.subpage.MitaRenLearningTaskProgramActivity
import com.melsanor.support.ui.popup.PopupItem
import com.melsanor.util.ActivityNavigator
import com.melsanor.util.MiscUtil
import com.melsanor.widget.atomic.tag.HollowTag
import com.melsanor.widget.atomic.tag.HollowTagStyle
import com.melsanor.widget.iconfont.UmuIconFont
import com.melsanor.widget.recycle.BaseViewHolder
import course.item.LearningItem
import app.dialog3.ActivityResolver
import imageload.ImageLoadRequestBuilder
import callback.Callback2
import popup2.ItemListPopup
import app.router3.RouterHelper
import app.source.AuthGatewayFactory
import com.melsanor.R as UmuR
import com.melsanor.i18n.R as I18nR

/**
 * followingCourseOperate receives onStatusChanged for pin and unpin choices and remove for
 * unfollow; this holder does no state change itself.
 */
class AssignmentCardViewHolder(
    parentView: ViewGroup,
    private val followingCourseOperate: Callback2
) : BaseViewHolder<LearningItem>(parentView, R.layout.adapter_following_assignment) {
    /**
     * Built on the first menu tap after each bind and reused until the next bind; entries are added only at creation,
     * while the listener is replaced on every show.
     */
    private var popupMenu: ItemListPopup? = null

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var childCountView: TextView
    private lateinit var joinCountView: TextView
    private lateinit var pinView: View
    private lateinit var tag: HollowTag

    /**
     * Casts the base holder's data, so it is only usable after bind has run; click handlers read
     * it at tap time and so act on whichever item is bound then.
     */
    private val bound: LearningItem
        get() = data as LearningItem

    override fun onInitView(itemView: View) {
        photoView = itemView.findViewById(R.id.iv_photo)
        titleView = itemView.findViewById(R.id.tv_title)
        childCountView = itemView.findViewById(R.id.tv_child_count)
        joinCountView = itemView.findViewById(R.id.tv_join_count)
        pinView = itemView.findViewById(R.id.iv_pin)
        tag = itemView.findViewById(R.id.dashboard_assignment_type_tag)

        // Listeners are attached once here rather than in bind because the holder is reused; they
        // resolve the item through bound when clicked.
        itemView.findViewById<View>(R.id.iv_more).setOnClickListener { v -> showPopupMenu(v) }
        itemView.setOnClickListener { openDetail() }
    }

    fun bind(i: Int, viewModel: LearningItem) {
        super.bindData(i, viewModel)
        // Clearing the cache makes showPopupMenu rebuild its entries from the new item, so a
        // recycled holder does not show the previous item's pin or preview entries.
        popupMenu = null

        // The cover URL is requested for the image view's current width, and the image is
        // center-cropped into it.
        AuthGatewayFactory.create().submitTask(
            ImageLoadRequestBuilder().setContext(activity)
                .setUrl(viewModel.getCoverUrl(photoView.width))
                .setCenterCrop(true)
                .setTarget(photoView)
        )

        titleView.text = viewModel.getDescription()

        // Video items are tagged as a course in SubColor style, and all others get study_item_1 in
        // Green style.
        if (viewModel.isVideo()) {
            tag.setText(XApplication.getInstance().getString(I18nR.string.course))
            tag.setStyle(HollowTagStyle.SubColor)
        } else {
            tag.setText(XApplication.getInstance().getString(I18nR.string.study_item_1))
            tag.setStyle(HollowTagStyle.Green)
        }

        // getViewCount picks the plural form and is also passed as a string for the text. For
        // example, a count of 1 selects the singular form of session_count for videos or
        // dashboard_group_count otherwise.
        val count = viewModel.getViewCount()
        childCountView.text = if (viewModel.isVideo()) {
            activity.resources.getQuantityString(
                I18nR.plurals.session_count,
                count,
                count.toString()
            )
        } else {
            activity.resources.getQuantityString(
                I18nR.plurals.dashboard_group_count,
                count,
                count.toString()
            )
        }

        val joinCount = viewModel.getCommentCount()
        joinCountView.text = activity.resources.getQuantityString(
            I18nR.plurals.participation_number,
            joinCount,
            joinCount
        )

        // isSelectable drives both this pin icon and the menu's choice between the Unpin and Pin
        // entries, so it marks the item as currently pinned.
        pinView.visibility = if (viewModel.isSelectable()) View.VISIBLE else View.GONE
    }

    private fun openDetail() {
        // The department id comes from the activity-scoped AssignmentViewModel and is forced
        // non-null, so it must be set before any card or report tap.
        val model = ViewModelProvider(activity)
            .get(AssignmentViewModel::class.java)
        // Videos open the group report by router URI with department, object id and title. Other
        // items launch the learning-program screen, where a null name or description becomes an
        // empty string.
        if (bound.isVideo()) {
            RouterHelper.openUriWithParams(
                activity,
                "umu://platformManage/department/dashboard/learningTask/group/report",
                mapOf(
                    "departmentId" to model.departmentId!!,
                    "objId" to bound.getObjId(),
                    "objTitle" to bound.getDescription()
                )
            )
        } else {
            MitaRenLearningTaskProgramActivity.launch(
                activity, bound.getName().orEmpty(),
                model.departmentId!!, bound.getObjId(), bound.getDescription().orEmpty()
            )
        }
    }

    private fun showPopupMenu(view: View) {
        var popup = popupMenu
        if (popup == null) {
            popup = ItemListPopup(activity).also {
                // Caching the new popup lets repeated taps on the same bound item reuse it without
                // adding entries again.
                this@AssignmentCardViewHolder.popupMenu = it
            }

            popup.addIconFontItem(
                UmuIconFont.Visible,
                XApplication.getInstance().getString(I18nR.string.watch_report)
            )

            // The second entry's label depends on isVideo, and the listener below chooses the
            // action from that label.
            if (bound.isVideo()) {
                popup.addIconResItem(
                    UmuR.drawable.ic_popup_course_preview,
                    XApplication.getInstance().getString(I18nR.string.course_preview)
                )
            } else {
                popup.addIconResItem(
                    UmuR.drawable.ic_popup_course_preview,
                    XApplication.getInstance().getString(I18nR.string.view_learning_program)
                )
            }

            if (bound.isSelectable()) {
                popup.addIconFontItem(
                    UmuIconFont.Unpin,
                    XApplication.getInstance().getString(I18nR.string.top_cancel)
                ).setId(UmuR.id.pop_top_cancel)
            } else {
                popup.addIconFontItem(
                    UmuIconFont.Pin,
                    XApplication.getInstance().getString(I18nR.string.top)
                ).setId(UmuR.id.pop_top)
            }

            // The unfollow and assign entries depend on Teacher flags read only when the menu is
            // built, so a change in them shows after the next bind.
            if (Teacher.subscribeInMitaRen()) {
                popup.addIconResItem(
                    UmuR.drawable.ic_popup_unsubscribe,
                    XApplication.getInstance().getString(I18nR.string.unfollow)
                )
            }
            if (Teacher.assignTasksInMitaRen()) {
                popup.addIconFontItem(
                    UmuIconFont.Assign,
                    XApplication.getInstance().getString(I18nR.string.assign_learning_task)
                )
            }
        }

        // The listener is reset on every show. It compares the tapped text with the localized
        // strings in order, so for example tapping the top text calls onStatusChanged(true, id);
        // the PopupItem itself is not consulted.
        popup.setListener { item: PopupItem, text: String ->
            when {
                XApplication.getInstance().getString(I18nR.string.watch_report) == text -> {
                    openDetail()
                }
                XApplication.getInstance().getString(I18nR.string.course_preview) == text -> {
                    ActivityNavigator.goGroupPreview(activity, bound.getObjId())
                }
                XApplication.getInstance().getString(I18nR.string.view_learning_program) == text -> {
                    // Uses the activity resolved from pinView's context and the item's name to
                    // open the web page with back navigation and a fixed title.
                    val builder = UmuWebActivity.WebActivityBuilder(
                        ActivityResolver.findActivity(pinView.context),
                        bound.getName()
                    )
                    builder.setCanGoBack(true).setFixTitle(true).open()
                }
                XApplication.getInstance().getString(I18nR.string.top) == text -> {
                    // Pinning passes getId, while preview, unfollow and assign pass getObjId.
                    followingCourseOperate.onStatusChanged(true, bound.getId())
                }
                XApplication.getInstance().getString(I18nR.string.top_cancel) == text -> {
                    followingCourseOperate.onStatusChanged(false, bound.getId())
                }
                XApplication.getInstance().getString(I18nR.string.unfollow) == text -> {
                    followingCourseOperate.remove(bound.getObjId())
                }
                XApplication.getInstance().getString(I18nR.string.assign_learning_task) == text -> {
                    ActivityNavigator.goAssignSessionGroup(
                        MiscUtil.getActivity(activity),
                        bound.getObjId(), "group"
                    )
                }
            }
        }
        popup.showAtAnchor(view)
    }
}
