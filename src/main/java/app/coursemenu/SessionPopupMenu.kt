/*
 * Builds the three-item popup (edit, add session, delete) for a session row and adjusts it by the
 * group's cooperation role. applyState sends the role through CooperationPermission to helpers
 * that take either a hide function or a grey-out function, so the same id lists can be applied
 * either way. setListener and applyState return this for chaining, and showAt displays the menu
 * without any purchase check.
 */
package app.coursemenu

import android.app.Activity
import android.view.View
import app.ui.helper.CooperationPermission
import com.library.base.XApplication
import com.melsanor.R
import com.melsanor.model.GroupData
import popup2.ItemListPopup
import com.melsanor.foundation.framework.R as FrameworkR
import com.melsanor.i18n.R as I18nR

/**
 * @see GroupPopupMenu
 */
class SessionPopupMenu(activity: Activity, private val groupData: GroupData) {
    /**
     * Nothing here calls applyState automatically; without it, all three items stay visible and
     * enabled.
     */
    private val menu = ItemListPopup(activity, true)

    init {
        val ctx = XApplication.getTopContext();

        menu.addIconResItem(R.drawable.icon_session_more_editor, ctx.getString(I18nR.string.Edit)).setId(R.id.edit)
        menu.addIconResItem(R.drawable.ic_add_session, ctx.getString(I18nR.string.course_add_session_in_chapter)).setId(R.id.course_add_session_in_chapter)
        menu.addIconResItem(R.drawable.icon_session_more_delete, ctx.getString(I18nR.string.del)).setId(FrameworkR.id.del)
    }
    private fun hideViews(ids: List<Int>): Unit {
        ids.forEach { id -> menu.findItem(id)?.visibility = View.GONE }
    }

    private fun disableItems(ids: List<Int>): Unit {
        ids.forEach { id -> menu.findItem(id)?.applyDisabledStyle() }
    }

    private fun noop() {}

    /**
     * 将删除项交给 [removeItems] 处理（传入的是置灰回调）。
     */
    private fun applyDeleteOnly(removeItems: (List<Int>) -> Unit) {
        removeItems(listOf(FrameworkR.id.del))
    }

    /** 隐藏编辑、添加课节和删除。 */
    private fun applyEditAddDelete(hideItems: (List<Int>) -> Unit) {
        hideItems(listOf(R.id.edit, R.id.course_add_session_in_chapter, FrameworkR.id.del))
    }

    /** 隐藏编辑、添加课节和删除。 */
    private fun applyEditAddDeleteLocked(hideItems: (List<Int>) -> Unit) {
        // Same id list as applyEditAddDelete, so the operator and viewer branches end up with
        // identical menus.
        hideItems(listOf(R.id.edit, R.id.course_add_session_in_chapter, FrameworkR.id.del))
    }

    /**
     * 按 [CooperationPermission] 权限状态隐藏或置灰菜单项。
     */
    fun applyState(): SessionPopupMenu {
        // The lambdas adapt the private list methods to the function type the helpers expect. The
        // explicit this is needed because the local name disableItems shadows the method.
        val removeItems: (List<Int>) -> Unit = { ids -> hideViews(ids) }
        val disableItems: (List<Int>) -> Unit = { ids -> this.disableItems(ids) }

        // Exactly one branch runs. creator keeps all three items visible and enabled, while
        // editor leaves delete visible but greyed.
        CooperationPermission.dispatchByGroupData(
            groupData,
            creator = { noop() },
            editor = { applyDeleteOnly(disableItems) },
            operator = { applyEditAddDelete(removeItems) },
            viewer = { applyEditAddDeleteLocked(removeItems) }
        )
        return this
    }

    // 设置监听
    fun setListener(listener: ItemListPopup.OnItemSelectListener?): SessionPopupMenu {
        menu.setListener(listener)
        return this
    }

    fun showAt(anchorView: View): Unit {
        menu.showAtAnchor(anchorView)
    }

}
