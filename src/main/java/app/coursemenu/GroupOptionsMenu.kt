/*
 * Builds a fixed list of group actions into an ItemListPopup, then tailors it: applyGroupInfo sets
 * visibility from the group's flags and the three constructor flags, bindActions hides or disables
 * items through the callback CooperationPermission picks for groupData, and show opens the popup
 * at an anchor. The builder methods return the same instance for chaining. Both steps write the
 * same item visibilities, so the later call wins; applyGroupInfo has to run first so that the
 * hides from bindActions are not undone.
 */
package app.coursemenu

import android.view.View
import app.ui.helper.CooperationPermission
import callback.BooleanCallback
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.foundation.framework.R as AppR
import com.melsanor.i18n.R as I18nR
import com.melsanor.model.GroupData
import com.melsanor.widget.iconfont.UmuIconFont
import popup2.ItemListPopup

/**
 * noticeEnabled and favorited pick which half of each toggle pair is shown; courseManageMode swaps
 * preview for course manage.
 */
class GroupOptionsMenu(
    activity: BaseActivity,
    private val groupData: GroupData,
    private val noticeEnabled: Boolean,
    private val favorited: Boolean,
    private val courseManageMode: Boolean
) {
    private val popupMenu = ItemListPopup(activity, true).apply {
        addIconFontItem(UmuIconFont.Visible, XApplication.getTopContext().getString(I18nR.string.preview_without_num)).setId(R.id.pop_preview)
        addIconFontItem(UmuIconFont.Union, XApplication.getTopContext().getString(I18nR.string.course_manage)).setId(R.id.pop_course_manage)
        addIconFontItem(UmuIconFont.Edit, XApplication.getTopContext().getString(I18nR.string.Edit)).setId(R.id.edit)
        // Share and QR code get no id, so no findItem call below can hide or disable them; they
        // stay listed in every case.
        addIconFontItem(UmuIconFont.Share, XApplication.getTopContext().getString(I18nR.string.share_share))
        addIconFontItem(UmuIconFont.QRCode, XApplication.getTopContext().getString(I18nR.string.qr_code_download))
        addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(I18nR.string.assign)).setId(R.id.pop_assign)
        addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(I18nR.string.assign_learning_task)).setId(R.id.pop_assign_learning_task)
        addIconFontItem(UmuIconFont.Assign, XApplication.getTopContext().getString(I18nR.string.assign_mentorship_task)).setId(R.id.pop_assign_mentorship_task)
        addIconFontItem(UmuIconFont.Collaborate, XApplication.getTopContext().getString(I18nR.string.cooperate)).setId(R.id.cooperate)
        addIconFontItem(UmuIconFont.Templates, XApplication.getTopContext().getString(I18nR.string.collect)).setId(AppR.id.collect)
        addIconFontItem(UmuIconFont.Copy, XApplication.getTopContext().getString(I18nR.string.Copy)).setId(AppR.id.copy)
        addIconFontItem(UmuIconFont.Favorite, XApplication.getTopContext().getString(I18nR.string.add_favorite)).setId(AppR.id.add_favorite)
        addIconFontItem(UmuIconFont.RemoveFromFavorite, XApplication.getTopContext().getString(I18nR.string.cancel_favorite)).setId(AppR.id.cancel_favorite)
        addIconFontItem(UmuIconFont.Notifications, XApplication.getTopContext().getString(I18nR.string.dialog_notice_open_title)).setId(AppR.id.message_notice_open)
        addIconFontItem(UmuIconFont.MuteNotifications, XApplication.getTopContext().getString(I18nR.string.dialog_notice_close_title)).setId(AppR.id.message_notice_close)
        addIconFontItem(UmuIconFont.Accessibility, XApplication.getTopContext().getString(I18nR.string.permission_set_in_menu)).setId(R.id.pop_permission_set)
        addIconFontItem(UmuIconFont.ScanToDisplay, XApplication.getTopContext().getString(I18nR.string.scan)).setId(R.id.scan)
        addIconFontItem(UmuIconFont.Settings, XApplication.getTopContext().getString(I18nR.string.more_settings)).setId(AppR.id.set)
        addIconFontItem(UmuIconFont.Delete, XApplication.getTopContext().getString(I18nR.string.del)).setId(AppR.id.del)
    }

    fun applyGroupInfo(): GroupOptionsMenu {
        val group = groupData.groupInfo
        // Preview and course manage are exclusive: courseManageMode true shows only course manage,
        // false only preview.
        popupMenu.findItem(R.id.pop_preview)?.setVisibility(if (courseManageMode) View.GONE else View.VISIBLE)
        popupMenu.findItem(R.id.pop_course_manage)?.setVisibility(if (courseManageMode) View.VISIBLE else View.GONE)
        // Collect is hidden when the group is open OJT, outer or compliance; any one of the three
        // is enough.
        popupMenu.findItem(AppR.id.collect)?.setVisibility(if (group.isOpenOjt() || group.isOuter() || group.isCompliance()) View.GONE else View.VISIBLE)
        // Scan shows only when screen_enable is exactly "1".
        popupMenu.findItem(R.id.scan).setVisibility(if ("1" == group.screen_enable) View.VISIBLE else View.GONE)

        val openItem = popupMenu.findItem(AppR.id.message_notice_open)
        val closeItem = popupMenu.findItem(AppR.id.message_notice_close)
        // Everything below runs only when both notice items are found, and the favorite, assign
        // and delete settings further need both favorite items; if a lookup fails, those items
        // keep whatever visibility they already had.
        if (openItem != null && closeItem != null) {
            // noticeEnabled true offers the close action and false the open action, so exactly one
            // of the pair is visible.
            if (noticeEnabled) {
                openItem.setVisibility(View.GONE)
                closeItem.setVisibility(View.VISIBLE)
            } else {
                openItem.setVisibility(View.VISIBLE)
                closeItem.setVisibility(View.GONE)
            }

            val addFavoriteItem = popupMenu.findItem(AppR.id.add_favorite)
            val cancelFavoriteItem = popupMenu.findItem(AppR.id.cancel_favorite)
            if (addFavoriteItem != null && cancelFavoriteItem != null) {
                if (favorited) {
                    addFavoriteItem.setVisibility(View.GONE)
                    cancelFavoriteItem.setVisibility(View.VISIBLE)
                } else {
                    addFavoriteItem.setVisibility(View.VISIBLE)
                    cancelFavoriteItem.setVisibility(View.GONE)
                }

                val menuItemAssign = popupMenu.findItem(R.id.pop_assign)
                val menuItemAssignLearningTask = popupMenu.findItem(R.id.pop_assign_learning_task)
                val menuItemAssignMentorTask = popupMenu.findItem(R.id.pop_assign_mentorship_task)
                // Three cases: a locked repetitive course hides all three assign items; otherwise
                // non-OJT groups get plain assign and open OJT groups get learning and mentorship
                // tasks.
                if (group.isRepetitiveCourseLocked()) {
                    menuItemAssign.setVisibility(View.GONE)
                    menuItemAssignLearningTask.setVisibility(View.GONE)
                    menuItemAssignMentorTask.setVisibility(View.GONE)
                } else if (!group.isOpenOjt()) {
                    menuItemAssign.setVisibility(View.VISIBLE)
                    menuItemAssignLearningTask.setVisibility(View.GONE)
                    menuItemAssignMentorTask.setVisibility(View.GONE)
                } else {
                    menuItemAssign.setVisibility(View.GONE)
                    menuItemAssignLearningTask.setVisibility(View.VISIBLE)
                    menuItemAssignMentorTask.setVisibility(View.VISIBLE)
                }

                // A locked repetitive course also loses delete; bindActions may still hide or
                // disable it afterwards.
                popupMenu.findItem(AppR.id.del).setVisibility(if (group.isRepetitiveCourseLocked()) View.GONE else View.VISIBLE)
            }
        }
        return this
    }

    fun bindActions(): GroupOptionsMenu {
        // Built as locals on each call; each looks items up with a safe call on findItem, so ids
        // with no item are skipped.
        val hideItems = BooleanCallback<List<Int>> { ids ->
            ids.forEach { id ->
                popupMenu.findItem(id)?.setVisibility(View.GONE)
            }
        }
        val disableItems = BooleanCallback<List<Int>> { ids ->
            ids.forEach { id ->
                popupMenu.findItem(id)?.applyDisabledStyle()
            }
        }
        // Four callbacks escalate from no change, to disabling delete, to also hiding edit and
        // settings, to hiding nearly everything, leaving only preview, share, QR code and the
        // favorite and notice toggles. The last branch hides scan, assign and delete, which
        // applyGroupInfo can set visible, so calling applyGroupInfo afterwards would undo these
        // hides.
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
                hideItems.invoke(
                    listOf(
                        R.id.pop_course_manage,
                        R.id.edit,
                        R.id.pop_assign,
                        R.id.pop_assign_learning_task,
                        R.id.pop_assign_mentorship_task,
                        R.id.cooperate,
                        AppR.id.collect,
                        AppR.id.copy,
                        R.id.pop_permission_set,
                        R.id.scan,
                        AppR.id.set,
                        AppR.id.del
                    )
                )
            }
        )
        return this
    }

    fun setListener(listener: ItemListPopup.OnItemSelectListener): GroupOptionsMenu {
        popupMenu.setListener(listener)
        return this
    }

    /**
     * No trial branch here: the popup always opens directly at the anchor.
     */
    fun show(anchorView: View) {
        popupMenu.showAtAnchor(anchorView)
    }
}
