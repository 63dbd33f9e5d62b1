/*
 * Builds the more-actions popup for a course card. Every item is added once in the constructor,
 * and the public steps after that only change the visibility, text or disabled style of those
 * items, which they find by id. bindStateMachine adjusts items by the cooperation role of
 * groupData, applyGroupInfo adjusts them by the course fields (pin, favorite, notices, publish
 * state, OJT, AGL) and the readOnly flag, and setListener attaches the selection handler; each
 * returns this so the calls can be chained. applyGroupInfo can also set trialLocked, which makes
 * showAt ask PlanStatusChecker whether the plan is bought before it shows the menu, and the
 * cooperate item is dropped when the purchase is not confirmed.
 */
package app.coursemenu

import android.view.View
import app.ui.helper.CooperationPermission
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.foundation.framework.DisplaySize
import com.melsanor.model.GroupData
import com.melsanor.model.GroupInfo
import com.melsanor.widget.iconfont.UmuIconFont
import popup2.ItemListPopup
import utils.bool
import com.melsanor.foundation.framework.R as FrameworkR
import com.melsanor.i18n.R as I18nR

/**
 * 课程卡片 popup 菜单：构造时声明全部 item，
 * 再按课程状态（置顶、收藏、发布、OJT、AGL 等）与权限状态隐藏或置灰。
 */
class GroupPopupMenu(
    private val activity: BaseActivity,
    private val groupData: GroupData,
    private val readOnly: Boolean
) {

    /**
     * All methods change the items of this one popup in place, and nothing in the class resets an
     * item to its declared state.
     */
    private val menu = ItemListPopup(activity, true)

    /**
     * AGL 试用课程且未确认已购买时为 true，显示前需先查询购买状态。
     */
    private var trialLocked: Boolean = false

    init {
        // Labels come from the top application context, not from the activity passed in.
        val ctx = XApplication.getTopContext()

        // 声明全部菜单项
        menu.applyDefaultMargins()
        // Every item the class can show is added here, and no later step adds or removes items.
        menu.addIconFontItem(UmuIconFont.Visible, ctx.getString(I18nR.string.preview_without_num)).setId(R.id.pop_preview)
        menu.addIconFontItem(UmuIconFont.Edit, ctx.getString(I18nR.string.Edit)).setId(R.id.edit)
        menu.addIconFontItem(UmuIconFont.Share, ctx.getString(I18nR.string.share_share)).setId(FrameworkR.id.share)
        menu.addIconFontItem(UmuIconFont.QRCode, ctx.getString(I18nR.string.qr_code_download)).setId(R.id.pop_download_qr_code)
        menu.addIconFontItem(UmuIconFont.Submit, ctx.getString(I18nR.string.publish)).setId(R.id.pop_publish)
        menu.addIconFontItem(UmuIconFont.Assign, ctx.getString(I18nR.string.assign)).setId(R.id.pop_assign)
        menu.addIconFontItem(UmuIconFont.Assign, ctx.getString(I18nR.string.assign_learning_task)).setId(R.id.pop_assign_learning_task)
        menu.addIconFontItem(UmuIconFont.Assign, ctx.getString(I18nR.string.assign_mentorship_task)).setId(R.id.pop_assign_mentorship_task)
        menu.addIconFontItem(UmuIconFont.Collaborate, ctx.getString(I18nR.string.cooperate)).setId(R.id.cooperate)
        menu.addIconFontItem(UmuIconFont.Templates, ctx.getString(I18nR.string.collect)).setId(FrameworkR.id.collect)
        menu.addIconFontItem(UmuIconFont.Copy, ctx.getString(I18nR.string.Copy)).setId(FrameworkR.id.copy)
        // Pin and unpin are a pair: applyGroupInfo shows at most one of them, chosen by is_top.
        menu.addIconFontItem(UmuIconFont.Pin, ctx.getString(I18nR.string.top)).setId(FrameworkR.id.top)
        menu.addIconFontItem(UmuIconFont.Unpin, ctx.getString(I18nR.string.top_cancel)).setId(FrameworkR.id.top_cancel)
        // The notice pair and the favorite pair below work the same way, through updateNoticeState
        // and updateFavoriteState.
        menu.addIconFontItem(UmuIconFont.Notifications, ctx.getString(I18nR.string.dialog_notice_open_title)).setId(FrameworkR.id.message_notice_open)
        menu.addIconFontItem(UmuIconFont.MuteNotifications, ctx.getString(I18nR.string.dialog_notice_close_title)).setId(FrameworkR.id.message_notice_close)
        menu.addIconFontItem(UmuIconFont.RemoveFromFavorite, ctx.getString(I18nR.string.cancel_favorite)).setId(FrameworkR.id.cancel_favorite)
        menu.addIconFontItem(UmuIconFont.Favorite, ctx.getString(I18nR.string.add_favorite)).setId(FrameworkR.id.add_favorite)
        menu.addIconFontItem(UmuIconFont.Accessibility, ctx.getString(I18nR.string.permission_set_in_menu)).setId(R.id.pop_permission_set)
        menu.addIconFontItem(UmuIconFont.ScanToDisplay, ctx.getString(I18nR.string.scan)).setId(R.id.scan)
        menu.addIconFontItem(UmuIconFont.Settings, ctx.getString(I18nR.string.more_settings)).setId(FrameworkR.id.set)
        menu.addIconFontItem(UmuIconFont.Delete, ctx.getString(I18nR.string.del)).setId(FrameworkR.id.del)

    }

    /**
     * Ids with no matching item are skipped by the safe call instead of failing.
     */
    private fun hideViews(ids: List<Int>): Unit {
        ids.forEach { id -> menu.findItem(id)?.visibility = View.GONE }
    }

    /**
     * Unlike hideViews, the item stays in the list, and only its style is changed by
     * applyDisabledStyle.
     */
    private fun disableItems(ids: List<Int>): Unit {
        ids.forEach { id -> menu.findItem(id)?.applyDisabledStyle() }
    }

    /** 隐藏编辑和设置，删除置灰。 */
    private fun applyRestrictedEdit() {
        // Operator branch: edit and settings disappear, and delete stays listed but greyed.
        hideViews(listOf(R.id.edit, FrameworkR.id.set))
        applyDeleteOnly()
    }

    /** 隐藏编辑、发布、指派、协作、删除等操作项。 */
    private fun applyLockedActions() {
        // Viewer branch: what remains is preview, share, QR download and the pin, notice and
        // favorite toggles.
        hideViews(listOf(
            R.id.edit,
            R.id.pop_publish,
            R.id.pop_assign,
            R.id.pop_assign_learning_task,
            R.id.pop_assign_mentorship_task,
            R.id.cooperate,
            FrameworkR.id.collect,
            FrameworkR.id.copy,
            R.id.pop_permission_set,
            R.id.scan,
            FrameworkR.id.set,
            FrameworkR.id.del
        ))
    }

    /**
     * 将删除项置灰。
     */
    private fun applyDeleteOnly() {
        // Shared by the editor branch and applyRestrictedEdit.
        disableItems(listOf(FrameworkR.id.del))
    }

    /**
     * 按 [CooperationPermission] 权限状态隐藏或置灰菜单项。
     */
    fun bindStateMachine(): GroupPopupMenu {
        // Only one branch runs per groupData, and creator leaves every item as declared. If
        // applyGroupInfo runs after this, its explicit VISIBLE assignments overwrite hides made
        // here for pin, favorites, notices, scan, publish, delete, assign and collect.
        CooperationPermission.dispatchByGroupData(
            groupData,
            creator = {},
            editor = { applyDeleteOnly() },
            operator = { applyRestrictedEdit() },
            viewer = { applyLockedActions() }
        )
        return this
    }

    /**
     * 用 groupData 的课程信息填充文案/开关并隐藏不适用的菜单项。返回自身以便链式调用。
     */
    fun applyGroupInfo(): GroupPopupMenu {
        val info = groupData.groupInfo

        // 1. ISTOP: 固定/取消固定
        val topItem = menu.findItem(FrameworkR.id.top)
        val topCancelItem = menu.findItem(FrameworkR.id.top_cancel)
        // readOnly is used only here, and it hides both pin items whatever is_top says.
        if (readOnly) {
            topItem.visibility = View.GONE
            topCancelItem.visibility = View.GONE
        } else {
            // Example: is_top true shows only the cancel-pin item, and false shows only the pin
            // item.
            val isTop = info.is_top.bool()
            topItem.visibility = if (isTop) View.GONE else View.VISIBLE
            topCancelItem.visibility = if (isTop) View.VISIBLE else View.GONE
        }

        // 2. IsFavorite: 加入收藏和取消收藏
        updateFavoriteState(info!!)

        // 3. 动态设置是否关闭各类消息通知
        updateNoticeState(info)

        // 4. 扫码投屏入口
        menu.findItem(R.id.scan).setVisibility(if (info.screen_enable == "1") View.VISIBLE else View.GONE)

        // 5. 发布/重新发布
        val publishItem = menu.findItem(R.id.pop_publish)
        // The publish state picks the label: 4 gives the resubmit text, 1 gives the first-time
        // text, and any other value hides the item. isEnterpriseOwn switches to the enterprise or
        // submit wording; for example, state 1 with isEnterpriseOwn true shows Submit.
        val publishState = info.getPublishState()
        // A locked repetitive course hides publish before the state is looked at.
        val canSeePublish = !info.isRepetitiveCourseLocked
        if (!canSeePublish) {
            publishItem.visibility = View.GONE
        } else when (publishState) {
            4 -> {
                publishItem.visibility = View.VISIBLE
                val text = if (info.isEnterpriseOwn)
                    XApplication.getTopContext().getString(I18nR.string.submit_again_enterprise)
                else
                    XApplication.getTopContext().getString(I18nR.string.submit_again)
                publishItem.setText(text)
            }
            1 -> {
                publishItem.visibility = View.VISIBLE
                val text = if (info.isEnterpriseOwn)
                    XApplication.getTopContext().getString(I18nR.string.Submit)
                else
                    XApplication.getTopContext().getString(I18nR.string.publish)
                publishItem.setText(text)
            }
            else -> publishItem.visibility = View.GONE
        }

        // 6. 删除：重复课程锁定时隐藏
        menu.findItem(FrameworkR.id.del).visibility =
            if (info.isRepetitiveCourseLocked) View.GONE else View.VISIBLE

        // 7. 指派任务/指派学习任务/指派带练任务
        val assignItem = menu.findItem(R.id.pop_assign)
        val assignLearningItem = menu.findItem(R.id.pop_assign_learning_task)
        val assignMentorshipItem = menu.findItem(R.id.pop_assign_mentorship_task)
        // The order of the checks matters: the lock wins over isOpenOjt, so a locked OJT course
        // shows no assign item. Otherwise exactly one choice is shown, either plain assign or the
        // two OJT assign items.
        when {
            info.isRepetitiveCourseLocked -> {
                assignItem.visibility = View.GONE
                assignLearningItem.visibility = View.GONE
                assignMentorshipItem.visibility = View.GONE
            }

            info.isOpenOjt -> {
                assignItem.visibility = View.GONE
                assignLearningItem.visibility = View.VISIBLE
                assignMentorshipItem.visibility = View.VISIBLE
            }
            else -> {
                assignItem.visibility = View.VISIBLE
                assignLearningItem.visibility = View.GONE
                assignMentorshipItem.visibility = View.GONE
            }
        }

        menu.findItem(FrameworkR.id.collect).visibility =    // 是ojt/outer/合规课程隐藏
            if (info.isOpenOjt || info.isOuter || info.isCompliance) View.GONE else View.VISIBLE

        // AGL 课程隐藏不适用的菜单项
        if (info.isAGL()) {
            // This block runs last and only hides items, so it overrides VISIBLE values set above;
            // for example, an AGL course with is_top false still loses the pin item.
            hideViews(listOf(
                R.id.pop_download_qr_code,
                R.id.pop_publish,
                R.id.pop_assign, R.id.pop_assign_learning_task, R.id.pop_assign_mentorship_task, FrameworkR.id.collect, FrameworkR.id.copy,
                FrameworkR.id.top, FrameworkR.id.top_cancel, FrameworkR.id.message_notice_open, FrameworkR.id.message_notice_close,
                FrameworkR.id.cancel_favorite, FrameworkR.id.add_favorite, R.id.scan, FrameworkR.id.set
            ))
            // For AGL courses, edit is hidden only when the display size is compact.
            if (DisplaySize.isCompact()) {
                hideViews(listOf(R.id.edit))
            }

            // Preview, share and permission settings stay hidden until the AGL design is complete.
            if (!info.isAGLDesignComplete()) {
                hideViews(listOf(R.id.pop_preview, FrameworkR.id.share, R.id.pop_permission_set))
            }

            // 试用课程且未缓存已购买结果时，显示前需查询购买状态
            if (info.isAGLTrial() && !PlanStatusChecker.isCachedTeacherCurrent()) {
                // The flag is only ever set and never cleared, so the purchase check in showAt
                // stays on for this instance. A cached purchase for the current teacher skips
                // setting it.
                trialLocked = true
            }

        }


        return this
    }

    // 设置监听
    fun setListener(listener: ItemListPopup.OnItemSelectListener?): GroupPopupMenu {
        menu.setListener(listener)
        return this
    }

    /**
     * 在 [anchorView] 处显示 popup 菜单。
     *
     * AGL 试用课程未确认已购买时，先查询购买状态，未购买则隐藏协作入口。
     */
    fun showAt(anchorView: View) {
        // When cooperate is visible, the helper shows the popup only after its purchase query
        // answers, times out or fails. Otherwise it shows the popup at once, like the else branch.
        if (trialLocked) {
            PopupAnchorHelper.showItemPopup(menu, activity, anchorView, R.id.cooperate)
        } else {
            menu.showAtAnchor(anchorView)
        }
    }

    // ============================== 各个菜单 item 的显示隐藏 ==============================

    // 更新收藏菜单的相关状态
    private fun updateFavoriteState(info: GroupInfo) {
        val itemAdd = menu.findItem(FrameworkR.id.add_favorite)
        val itemCancel = menu.findItem(FrameworkR.id.cancel_favorite)
        // If either favorite item is missing, both are left untouched.
        if (itemAdd == null || itemCancel == null) return
        // isFavorite is compared with the string "1"; null or any other value shows the
        // add-favorite item.
        if ("1" == info.isFavorite) {   // 已经收藏
            itemAdd.visibility = View.GONE
            itemCancel.visibility = View.VISIBLE
        } else {
            itemAdd.visibility = View.VISIBLE
            itemCancel.visibility = View.GONE
        }
    }

    // 动态设置是否关闭各类消息通知
    private fun updateNoticeState(info: GroupInfo) {
        val open = menu.findItem(FrameworkR.id.message_notice_open)
        val close = menu.findItem(FrameworkR.id.message_notice_close)
        // Same early return as the favorite pair when either notice item is missing.
        if (open == null || close == null) return
        if (info.message_close_status.bool()) {
            open.visibility = View.GONE
            close.visibility = View.VISIBLE
        } else {
            open.visibility = View.VISIBLE
            close.visibility = View.GONE
        }
    }

}
