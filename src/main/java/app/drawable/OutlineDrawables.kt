/*
 * Creates bordered rounded-rectangle backgrounds and groups them into three StateListDrawable
 * variants: a gray one and two brand-colored ones with identical states. Every drawable comes from
 * createBorderedDrawable, which sizes stroke and corners from display density, while the callers
 * pick stroke and fill colors per state from resources or ThemeColorConfig. Brand colors are read
 * at call time, so a theme change only shows in lists built afterwards.
 */
package app.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import com.library.util.NumberUtil
import com.melsanor.support.ui.R
import themecolor.ThemeColorConfig

/**
 * 描边样式 Drawable 创建工具类。
 */
object OutlineDrawables {
    // 创建带描边的圆角矩形Drawable
    fun createBorderedDrawable(context: Context, strokeColor: Int, fillColor: Int): Drawable {
        // Stroke width is one dp in pixels and is also the unit for the corner radius: density 2.0
        // gives a 2 px border and 8 px corners.
        val strokeWidth = context.resources.displayMetrics.density
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // setStroke needs an integer width, so the float density goes through
            // NumberUtil.parseInt.
            setStroke(NumberUtil.parseInt(strokeWidth), strokeColor)
            setColor(fillColor)
            cornerRadius = 4 * strokeWidth
        }
    }

    /**
     * Gray border in every state; only the pressed fill changes to Background, while disabled and
     * normal both use White.
     */
    fun createBorderedStateList(context: Context): StateListDrawable {
        return StateListDrawable().apply {
            // 按下状态：使用Grey1描边 + Background 填充
            val pressed = createBorderedDrawable(
                context, 
                ContextCompat.getColor(context, R.color.Grey1), 
                ContextCompat.getColor(context, R.color.Background)
            )
            
            // 禁用状态：使用Grey1描边 + 白色填充
            val disabled = createBorderedDrawable(
                context,
                ContextCompat.getColor(context, R.color.Grey1),
                ContextCompat.getColor(context, R.color.White)
            )
            
            // 正常状态：使用Grey1描边 + 白色填充
            val normal = createBorderedDrawable(
                context,
                ContextCompat.getColor(context, R.color.Grey1),
                ContextCompat.getColor(context, R.color.White)
            )
            
            // First matching entry wins, so pressed is checked before disabled and the empty
            // catch-all array comes last.
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(), normal)
        }
    }

    /**
     * Transparent fill lets the parent show through in normal and disabled states, while a press
     * adds the light brand fill under the enhanced brand border.
     */
    fun createBrandOutlineStateList(context: Context): StateListDrawable {
        return StateListDrawable().apply {
            // 按下状态：品牌色边框 + 浅品牌色填充
            val pressed = createBorderedDrawable(
                context, 
                ThemeColorConfig.getBrandEnhancedColor(context),  // 品牌色描边
                ThemeColorConfig.getBrandLightColor(context)      // 浅品牌色填充
            )

            // 禁用状态：Grey1描边 + 透明填充
            val disabled = createBorderedDrawable(
                context,
                ContextCompat.getColor(context, R.color.Grey1),   // 禁用时灰色描边
                ContextCompat.getColor(context, R.color.Transparent)  // 透明填充
            )

            // 正常状态：品牌色描边 + 透明填充
            val normal = createBorderedDrawable(
                context,
                ThemeColorConfig.getBrandEnhancedColor(context),  // 品牌色描边
                ContextCompat.getColor(context, R.color.Transparent)  // 透明填充
            )

            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(), normal)
        }
    }

    /**
     * Builds the same three states with the same colors as createBrandOutlineStateList, as a
     * separate StateListDrawable instance.
     */
    fun createBrandBorderStateList(context: Context): StateListDrawable {
        return StateListDrawable().apply {
            // 按下状态：品牌色边框 + 浅品牌色填充
            val pressed = createBorderedDrawable(
                context, 
                ThemeColorConfig.getBrandEnhancedColor(context),  // 品牌色描边
                ThemeColorConfig.getBrandLightColor(context)      // 浅品牌色填充
            )

            // 禁用状态：Grey1描边 + 透明填充
            val disabled = createBorderedDrawable(
                context,
                ContextCompat.getColor(context, R.color.Grey1),   // 禁用时灰色描边
                ContextCompat.getColor(context, R.color.Transparent)  // 透明填充
            )

            // 正常状态：品牌色描边 + 透明填充
            val normal = createBorderedDrawable(
                context,
                ThemeColorConfig.getBrandEnhancedColor(context),  // 品牌色描边
                ContextCompat.getColor(context, R.color.Transparent)  // 透明填充
            )

            // Each call creates new drawables, so every caller gets its own state list.
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(), normal)
        }
    }
}
