/*
 * Produces chip backgrounds with a 4 dp corner radius, taking pressed and normal fills from
 * ThemeColorConfig brand colors and the disabled fill from the Grey1 resource, merged into one
 * StateListDrawable.
 */
package app.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R
import themecolor.ThemeColorConfig

/**
 * Chip 样式 Drawable 创建工具类。
 */
object ChipDrawables {
    // 创建圆角Drawable
    fun createRoundedDrawable(context: Context, color: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            // With density 2.0 the radius is 8 px; no stroke is set, so chips are plain fills.
            cornerRadius = 4 * context.resources.displayMetrics.density
        }

    fun createChipStateList(context: Context): StateListDrawable {
        return StateListDrawable().apply {
            // 1. 按下状态 - 使用深品牌色
            val pressed = createRoundedDrawable(context, ThemeColorConfig.getBrandDarkColor(context))
            // 2. 禁用状态 - 使用Grey1颜色
            val disabled = createRoundedDrawable(context, ContextCompat.getColor(context, R.color.Grey1))
            // 3. 正常状态 - 使用普通品牌色
            val normal = createRoundedDrawable(context, ThemeColorConfig.getBrandNormalColor(context))

            // The empty state set matches every state, so it stays last as the fallback.
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(), normal)
        }
    }
}
