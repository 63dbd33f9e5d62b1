/*
 * Builds rounded-rectangle button backgrounds and combines a pressed brand fill, a gray bordered
 * disabled look and a normal brand fill into one StateListDrawable. Sizes are given in dp and
 * multiplied by display density.
 */
package app.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R

/**
 * 按钮样式 Drawable 创建工具类。
 */
object ButtonDrawables {
    // 创建禁用状态的Drawable
    fun createDisabledDrawable(context: Context): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(context, R.color.AIToolsDisableBackground))
            // Stroke is 0.5 dp truncated to whole pixels, so density 3.0 gives 1.5 and then 1 px.
            setStroke(
                (0.5 * context.resources.displayMetrics.density).toInt(),
                ContextCompat.getColor(context, R.color.AIToolsEditTextBorderColorNormal)
            )
            cornerRadius = 10 * context.resources.displayMetrics.density
        }

    // 创建圆角Drawable
    fun createRoundedDrawable(context: Context, color: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = 10 * context.resources.displayMetrics.density
        }

    fun createButtonStateList(context: Context): StateListDrawable {
        return StateListDrawable().apply {
            val pressed = createRoundedDrawable(context, ContextCompat.getColor(context, R.color.AIToolsBrandPressed))
            val disabled = createDisabledDrawable(context)
            val normal = createRoundedDrawable(context, ContextCompat.getColor(context, R.color.AIToolsBrandNormal))

            // StateListDrawable uses the first entry whose states match, so the empty catch-all
            // array must be added last; adding it first would hide the pressed and disabled looks.
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(-android.R.attr.state_enabled), disabled)
            addState(intArrayOf(), normal)
        }
    }
}
