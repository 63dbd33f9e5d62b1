/*
 * Builds a Toolbar's navigation icon, title, collapse icon and menu from a list of NavMenuItem
 * objects. inflate adds the bar layout, finds the toolbar and binds its menu through setMenu.
 * Callers then chain addItem and the setters, which only store values, and apply writes them all
 * to the toolbar. Each MenuItem that apply creates is mapped back to its NavMenuItem for getItem.
 */
package app.navigation2

import android.app.Activity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import com.melsanor.support.ui.R
import com.melsanor.widget.iconfont.UmuIconFont
import java.util.WeakHashMap

/**
 *
 * 构建一个菜单栏
 * 1. 创建添加菜单
 * 2. 设置按钮点击监听
 * 3. 设置菜单项的显示属性
 * 4. 状态更新支持
 */

class NavigationBarBuilder(private val activity: Activity,
                           private val toolbar: Toolbar) {
    /**
     * apply creates the menu items in this order, and only clear empties it.
     */
    private val items = mutableListOf<NavMenuItem>()
    /**
     * Must be set by setMenu before apply or clear, which otherwise throw; inflate does this.
     */
    private lateinit var menu: Menu
    /**
     * Weak keys let entries go once a MenuItem is no longer referenced; clear leaves this map
     * untouched.
     */
    private val itemMap = WeakHashMap<MenuItem, NavMenuItem>()

    /**
     * By default the navigation button finishes the host activity.
     */
    private var navigationClickListener: View.OnClickListener = View.OnClickListener { finishActivity(this, it) }
    private var title: String? = null

    // 默认是 Android 返回样式
    private var navigationIcon: UmuIconFont? = UmuIconFont.AndroidBack
    private var tintColor: Int? = null

    fun addItem(item: NavMenuItem): NavigationBarBuilder {
        items.add(item)
        return this
    }

    fun setTint(tint: Int): NavigationBarBuilder {
        tintColor = tint
        return this
    }

    fun setNavigationIcon(icon: UmuIconFont?): NavigationBarBuilder {
        navigationIcon = icon
        return this
    }

    /**
     * Each call adds a new MenuItem for every held item, so calling it again without clear or
     * setMenu leaves the earlier ones in the menu as well.
     */
    fun apply() {
        if (navigationIcon == null) {
            toolbar.navigationIcon = null
        } else {
            val d = navigationIcon!!.toDrawable(activity)
            // The tint reaches only the navigation icon, not the collapse icon or the menu items.
            if (tintColor != null) {
                DrawableCompat.setTint(d, tintColor!!)
            }

            toolbar.navigationIcon = d
            // The listener is attached only when an icon exists.
            toolbar.setNavigationOnClickListener(navigationClickListener)
        }

        // 二级菜单图标
        toolbar.collapseIcon = UmuIconFont.NavMore.toDrawable(activity)
        toolbar.title = title
        // 收集item并更新视图
        for (item in items) {
            val menuItem = item.createMenuItem(activity, menu)
            itemMap[menuItem] = item
        }
    }

    fun clear(): NavigationBarBuilder {
        items.clear()
        menu.clear()
        return this
    }

    /**
     * Clearing here drops whatever the passed menu already held, so apply starts from an empty
     * menu.
     */
    fun setMenu(menu: Menu): NavigationBarBuilder {
        this.menu = menu
        // 菜单重置
        this.menu.clear()
        return this
    }

    /**
     * Null for any MenuItem that apply did not make, or whose entry the weak map has already
     * dropped.
     */
    fun getItem(item: MenuItem): NavMenuItem? {
        return itemMap[item]
    }

    fun setNavigationClickListener(clickListener: View.OnClickListener): NavigationBarBuilder {
        navigationClickListener = clickListener
        return this
    }

    fun setTitle(title: String?): NavigationBarBuilder {
        this.title = title
        return this
    }

    // The pages call these under other names; each is the method it forwards to.
    fun withMenu(menu: Menu) = setMenu(menu)
    fun bindMenu(menu: Menu) = setMenu(menu)
    fun attachMenu(menu: Menu) = setMenu(menu)
    fun inflateMenu(menu: Menu) = setMenu(menu)
    fun h(menu: Menu) = setMenu(menu)
    fun clearMenu() = clear()
    fun clearItems() = clear()
    fun reset() = clear()
    fun g() = clear()
    fun addMenuItem(item: NavMenuItem) = addItem(item)
    fun addButton(item: NavMenuItem) = addItem(item)
    fun addButtonItem(item: NavMenuItem) = addItem(item)
    fun b(item: NavMenuItem) = addItem(item)
    fun build() = apply()
    fun commit() = apply()
    fun refresh() = apply()
    fun refreshMenu() = apply()
    fun f() = apply()
    fun setNavigationOnClickListener(listener: View.OnClickListener) = setNavigationClickListener(listener)
    fun setNavigationListener(listener: View.OnClickListener) = setNavigationClickListener(listener)
    fun setOnBackClickListener(listener: View.OnClickListener) = setNavigationClickListener(listener)
    fun i(listener: View.OnClickListener) = setNavigationClickListener(listener)
    fun j(title: String?) = setTitle(title)

    private fun finishActivity(builder: NavigationBarBuilder, view: View) {
        builder.activity.finish()
    }

    companion object {
        fun inflate(activity: Activity, container: ViewGroup): InflatedBuilder {
            // Attaching to container makes the toolbar its descendant, so the lookup below finds
            // it.
            LayoutInflater.from(activity).inflate(R.layout.umu_navigation_bar, container)
            val toolbar = container.findViewById<Toolbar>(R.id.toolbar)
            val builder = NavigationBarBuilder(activity, toolbar)
            val menu = toolbar.menu
            // Binding here lets clear and apply work on the returned builder.
            builder.setMenu(menu)
            return InflatedBuilder(builder, toolbar)
        }
    }
}
