/*
 * Builds a fixed list of group actions into an ItemListPopup once, then narrows it in steps:
 * applyGroupInfo shows or hides items from the group's flags and the display size, bindActions
 * hides or disables items through whichever callback CooperationPermission picks for groupData,
 * and show opens the popup. Each step except show returns the same instance for chaining. All
 * steps write the same item visibilities, so applyGroupInfo must run before bindActions or it
 * would re-show assign items that bindActions hid.
 */
package app.coursemenu

import android.view.View
import app.ui.helper.CooperationPermission
import callback.BooleanCallback
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.foundation.framework.DisplaySize
import com.melsanor.foundation.framework.R as AppR
import com.melsanor.i18n.R as I18nR
import com.melsanor.model.GroupData
import com.melsanor.widget.iconfont.UmuIconFont
import popup2.ItemListPopup

class GroupActionMenu(private val activity: BaseActivity, private val groupData: GroupData) {
    /**
     * Every item gets an id here; the rest of the class only changes visibility or style by
     * looking items up with findItem, never adding or removing any.
     */
    private val popupMenu = ItemListPopup(activity, true).apply {
        applyDefaultMargins()
        addIconFontItem(UmuIconFont.Visible, XApplication.getTopContext().getString(I18nR.string.preview_without_num)).setId(R.id.pop_preview)
        addIconFontItem(UmuIconFont.Edit, XApplication.getTopContext().getString(I18nR.string.Edit)).setId(R.id.edit)
        addIconFontItem(UmuIconFont.Share, XApplication.getTopContext().getString(I18nR.string.share_share)).setId(AppR.id.share)
        addIconFontItem(UmuIconFont.QRCode, XApplication.getTopContext().getString(I18nR.string.qr_code_download)).setId(R.id.pop_download_qr_code)
        addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(I18nR.string.assign)).setId(R.id.pop_assign)
        addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(I18nR.string.assign_learning_task)).setId(R.id.pop_assign_learning_task)
        addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(I18nR.string.assign_mentorship_task)).setId(R.id.pop_assign_mentorship_task)
        addIconFontItem(UmuIconFont.Collaborate, XApplication.getTopContext().getString(I18nR.string.cooperate)).setId(R.id.cooperate)
        addIconFontItem(UmuIconFont.Copy, XApplication.getTopContext().getString(I18nR.string.Copy)).setId(AppR.id.copy)
        addIconFontItem(UmuIconFont.Accessibility, XApplication.getTopContext().getString(I18nR.string.permission_set_in_menu)).setId(R.id.pop_permission_set)
        addIconFontItem(UmuIconFont.ScanToDisplay, XApplication.getTopContext().getString(I18nR.string.scan)).setId(R.id.scan)
        addIconFontItem(UmuIconFont.Settings, XApplication.getTopContext().getString(I18nR.string.more_settings)).setId(AppR.id.set)
        addIconFontItem(UmuIconFont.Delete, XApplication.getTopContext().getString(I18nR.string.del)).setId(AppR.id.del)
    }

    /**
     * Sets each listed item GONE; the safe call skips ids with no matching item. Shared by
     * applyGroupInfo and bindActions, so whichever runs last wins.
     */
    private val hideItems = BooleanCallback<List<Int>> { ids -> ids.forEach { id -> popupMenu.findItem(id)?.setVisibility(View.GONE) } }
    /**
     * Greys out items through applyDisabledStyle while leaving them listed.
     */
    private val disableItems = BooleanCallback<List<Int>> { ids -> ids.forEach { id -> popupMenu.findItem(id)?.applyDisabledStyle() } }

    // Set for AGL trial courses; show() then anchors the popup through PopupAnchorHelper at the cooperate item
    private var trialActive: Boolean = false

    fun applyGroupInfo(): GroupActionMenu {
        val group = groupData.groupInfo
        // Scan shows only when the group exists and screen_enable is exactly "1"; a null group or
        // any other value, such as "0", hides it.
        popupMenu.findItem(R.id.scan).setVisibility(if (group != null && "1" == group.screen_enable) View.VISIBLE else View.GONE)

        val menuItemAssign = popupMenu.findItem(R.id.pop_assign)
        val menuItemAssignLearningTask = popupMenu.findItem(R.id.pop_assign_learning_task)
        val menuItemAssignMentorTask = popupMenu.findItem(R.id.pop_assign_mentorship_task)
        // Plain assign and the two task assigns are exclusive: open OJT groups get learning and
        // mentorship tasks, all others, including a null group, get plain assign.
        if (group?.isOpenOjt() == true) {
            menuItemAssign.setVisibility(View.GONE)
            menuItemAssignLearningTask.setVisibility(View.VISIBLE)
            menuItemAssignMentorTask.setVisibility(View.VISIBLE)
        } else {
            menuItemAssign.setVisibility(View.VISIBLE)
            menuItemAssignLearningTask.setVisibility(View.GONE)
            menuItemAssignMentorTask.setVisibility(View.GONE)
        }

        // These hides run after the scan and assign settings above, so they override them; an AGL
        // group with screen_enable "1" still loses scan.
        if (group?.isAGL() == true) {
            hideItems.invoke(listOf(AppR.id.share, R.id.pop_download_qr_code, R.id.pop_assign, R.id.pop_assign_learning_task, R.id.pop_assign_mentorship_task, AppR.id.copy, R.id.scan, AppR.id.set))
            if (DisplaySize.isCompact()) {
                hideItems.invoke(listOf(R.id.edit))
            }
            if (!group.isAGLDesignComplete()) {
                hideItems.invoke(listOf(R.id.pop_preview, R.id.pop_permission_set))
            }
            // trialActive is only ever set to true here and never reset, so calling applyGroupInfo
            // again with changed data keeps the trial anchoring.
            if (group.isAGLTrial() && !PlanStatusChecker.isCachedTeacherCurrent()) {
                trialActive = true
            }
        }
        return this
    }

    fun bindActions(): GroupActionMenu {
        // Four callbacks are passed in order and dispatchByGroupData picks one from groupData;
        // they escalate from no change, to disabling delete, to also hiding edit and settings, to
        // hiding edit, delete, copy, settings and every assign item.
        CooperationPermission.dispatchByGroupData(
            groupData,
            {},
            {
                disableItems.invoke(listOf(AppR.id.del))
            },
            {
                hideItems.invoke(listOf(R.id.edit, AppR.id.set))
                disableItems.invoke(listOf(AppR.id.del))
            },
            {
                hideItems.invoke(listOf(R.id.edit, AppR.id.del, R.id.pop_assign, R.id.pop_assign_learning_task, R.id.pop_assign_mentorship_task, AppR.id.copy, AppR.id.set))
            }
        )
        return this
    }

    fun setListener(listener: ItemListPopup.OnItemSelectListener): GroupActionMenu {
        popupMenu.setListener(listener)
        return this
    }

    fun show(anchorView: View) {
        if (trialActive) {
            // The early return stops the normal showAtAnchor path from also running.
            PopupAnchorHelper.showItemPopup(popupMenu, activity, anchorView, R.id.cooperate)
            return
        }
        popupMenu.showAtAnchor(anchorView)
    }
}
