/*
 * Shows a menu entry as an icon with its own showAsAction flag, taken from a font glyph, a
 * drawable resource or a remote image. createMenuItem adds the item and lets applyIcon pick the
 * icon source. It then sets the action mode and the enabled state, and registers onClick as the
 * item's click listener. The icon setters and setEnabled only change fields, so they take effect
 * on the next createMenuItem or applyIcon call.
 */
package app.navigation2

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.MenuItem.OnMenuItemClickListener
import android.view.View
import androidx.annotation.DrawableRes
import app.util.screen.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.melsanor.widget.iconfont.UmuIconFont

/**
 * Menu item that display as UmuIconFont
 */
data class UmuIconFontItem(
    val text: String,
    val icon: UmuIconFont?,
    val onClick: OnMenuItemClickListener,
    val showAsAction: Int
) : NavMenuItem() {
    var menuItem: MenuItem? = null
    private var imageUrl: String? = null
    private var iconResId: Int? = null
    private var enabled = true

    override fun createMenuItem(context: Context, menu: Menu): MenuItem {
        val item = menu.add(0, View.generateViewId(), 0, text)
        applyIcon(context, item)

        // 设置样式
        item.setShowAsAction(showAsAction)

        // 关联设置
        item.isEnabled = enabled
        item.setOnMenuItemClickListener(onClick)
        menuItem = item
        return item
    }

    fun setEnabled(enabled: Boolean): UmuIconFontItem {
        // 状态同步用
        this.enabled = enabled
        return this
    }

    fun setIconResId(@DrawableRes iconRes: Int): UmuIconFontItem {
        iconResId = iconRes
        return this
    }

    fun setImageUrl(imageUrl: String?): UmuIconFontItem {
        this.imageUrl = imageUrl
        return this
    }

    /**
     * Uses the first source present: with both icon and imageUrl set, only the glyph is used and
     * the image is never loaded.
     */
    fun applyIcon(context: Context, menuItem: MenuItem) {
        // 优先级 字体库 > drawable > 图片
        if (icon != null) {
            // 字体库
            menuItem.setIcon(icon.toDrawable(context))
            return
        }

        if (iconResId != null) {
            // 配置资源
            menuItem.setIcon(iconResId!!)
            return
        }

        // A null or empty URL leaves the item with no icon set here.
        if (!TextUtils.isEmpty(imageUrl)) {
            // 配置图片
            Glide.with(context)
                    .asDrawable()
                    .load(imageUrl)
                    .override(DensityUtils.dpToPx(context, 22f), DensityUtils.dpToPx(context, 22f))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The icon appears only once the load finishes; until then the item
                            // keeps whatever icon it had, and a failed load sets none.
                            menuItem.setIcon(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
        }
    }
}
