/*
 * Shows a menu entry as a plain text button that is set as the item's action view and always shown
 * in the bar. createMenuItem adds the item and inflates the view. It tags the button with its
 * MenuItem and passes clicks to onClick with that item, the same steps UmuButtonItem takes but
 * without a style.
 */
package app.navigation2

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MenuItem.OnMenuItemClickListener
import android.view.View
import android.widget.TextView
import com.melsanor.support.ui.R

/**
 * Menu item that display as TextButton
 */
data class UmuTextButtonItem(
    val text: String,
    val onClick: OnMenuItemClickListener
) : NavMenuItem() {
    var menuItem: MenuItem? = null
    private var enabled = true

    override fun createMenuItem(context: Context, menu: Menu): MenuItem {
        // 依创建一个空按钮
        val item = menu.add(0, View.generateViewId(), 0, text)
        // 创建 Button View
        val view = LayoutInflater.from(context).inflate(R.layout.menu_item_text_button, null)
        val button = view.findViewById<TextView>(R.id.nav_button)
        button.text = text
        // enabled is read only when the view is built, so a later setEnabled needs another apply.
        button.isEnabled = enabled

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
        return item
    }

    private fun dispatchClick(view: View) {
        // 提前关联到菜单项的情况
        val item = view.getTag(R.id.menu_item_tag) as MenuItem
        onClick.onMenuItemClick(item)
    }

    fun setEnabled(enabled: Boolean): UmuTextButtonItem {
        // 状态同步用
        this.enabled = enabled
        return this
    }
}
