package app.navigation2

import android.content.Context
import android.view.Menu
import android.view.MenuItem

/**
 * 所有 Menu Item 都应该继承本类
 */
sealed class NavMenuItem {
    /**
     * Create menu item to [menu]
     */
    abstract fun createMenuItem(context: Context, menu: Menu): MenuItem
}
