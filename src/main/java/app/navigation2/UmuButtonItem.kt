/*
 * Shows a menu entry as a styled UmuButton that is set as the item's action view and always shown
 * in the bar. createMenuItem adds the item, then inflates and styles the button. It tags the
 * button with its MenuItem and forwards button clicks to onClick with that item.
 */
package app.navigation2

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MenuItem.OnMenuItemClickListener
import android.view.View
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.button.UmuButton

/**
 * Menu item that display as UmuButton
 */
data class UmuButtonItem(
    val text: String,
    val styleId: Int,
    val onClick: OnMenuItemClickListener
) : NavMenuItem() {
    var menuItem: MenuItem? = null
    var button: UmuButton? = null
    private var enabled = true

    override fun createMenuItem(context: Context, menu: Menu): MenuItem {
        // 依创建一个空按钮
        val item = menu.add(0, View.generateViewId(), 0, text)
        // 创建 Button View
        val view = LayoutInflater.from(context).inflate(R.layout.menu_item_button, null)
        val button = view.findViewById<UmuButton>(R.id.nav_button)
        button.setStyle(styleId)
        // enabled is read only here, so setEnabled must come before apply to take effect.
        button.isEnabled = enabled
        button.text = text

        // 设定关系
        button.setTag(R.id.menu_item_tag, item)
        button.setOnClickListener {
            dispatchClick(it)
        }

        // 设置样式
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // 绑定视图
        item.setActionView(view)
        menuItem = item
        this.button = button
        return item
    }

    private fun dispatchClick(view: View) {
        // 提前关联到菜单项的情况
        val item = view.getTag(R.id.menu_item_tag) as MenuItem
        onClick.onMenuItemClick(item)
    }

    fun setEnabled(enabled: Boolean): UmuButtonItem {
        // 状态同步用
        this.enabled = enabled
        return this
    }
}
