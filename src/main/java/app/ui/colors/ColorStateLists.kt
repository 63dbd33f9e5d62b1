/*
 * Builds three-state ColorStateLists (pressed, disabled, default) from resource colors and the
 * theme's brand color. Every public helper goes through createColorStateList, which ignores its
 * context argument.
 */
package app.ui.colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R
import themecolor.ThemeColorConfig

object ColorStateLists {
    fun whiteColorStateList(context: Context): ColorStateList {
        // White when pressed and by default; only the disabled state differs.
        return createColorStateList(
            context,
            ContextCompat.getColor(context, R.color.White),
            ContextCompat.getColor(context, R.color.AIToolsText4),
            ContextCompat.getColor(context, R.color.White)
        )
    }

    /**
     * Text2 when pressed and by default, Grey1 when disabled.
     */
    fun textColorStateList(context: Context): ColorStateList {
        return createColorStateList(
            context,
            ContextCompat.getColor(context, R.color.Text2),
            ContextCompat.getColor(context, R.color.Grey1),
            ContextCompat.getColor(context, R.color.Text2)
        )
    }

    fun createColorStateList(
        context: Context,
        pressedColor: Int,
        disabledColor: Int,
        normalColor: Int
    ): ColorStateList {
        // Order matters because Android uses the first matching state set: a pressed view gets
        // pressedColor even when disabled, and the empty set catches every other state.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed), // pressed
            intArrayOf(-android.R.attr.state_enabled), // disabled
            IntArray(0) // default
        )

        // Colors must line up index for index with the state sets above.
        val colors = intArrayOf(pressedColor, disabledColor, normalColor)
        return ColorStateList(states, colors)
    }

    fun accentColorStateList(context: Context): ColorStateList {
        // Brand color for both pressed and default, so pressing shows no color change; disabled
        // falls back to Grey1.
        return createColorStateList(
            context,
            ThemeColorConfig.getBrandEnhancedColor(context),
            ContextCompat.getColor(context, R.color.Grey1),
            ThemeColorConfig.getBrandEnhancedColor(context)
        )
    }

    fun invertedColorStateList(context: Context): ColorStateList {
        // Same as the accent list except that the disabled state shows White.
        return createColorStateList(
            context,
            ThemeColorConfig.getBrandEnhancedColor(context),
            ContextCompat.getColor(context, R.color.White),
            ThemeColorConfig.getBrandEnhancedColor(context)
        )
    }
}
