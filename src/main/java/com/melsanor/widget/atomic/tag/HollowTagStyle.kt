package com.melsanor.widget.atomic.tag

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R

/**
 * 空心标签样式：描边和文字同色。A constant's position is the index read from the hollowTagStyle
 * attribute.
 */
enum class HollowTagStyle(private val colorRes: Int) {
    Brand(R.color.BrandNormal),
    Blue(R.color.blue),
    Green(R.color.Success),
    Orange(R.color.Warning),
    Grey(R.color.Text3),
    SubColor(R.color.SubColor),
    /** Border and text run through the AGL gradient. */
    AglGradient(R.color.AglGradientStart) {
        override fun setStyle(tag: HollowTag) {
            val context = tag.context
            val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.AglGradientStart),
                ContextCompat.getColor(context, R.color.AglGradientCenter),
                ContextCompat.getColor(context, R.color.AglGradientEnd)
            )
            val density = context.resources.displayMetrics.density
            tag.root.background = GradientBorderDrawable(colors, density, 2 * density, colors[0])
            tag.applyTextGradient(colors, colors[0])
        }
    };

    open fun setStyle(tag: HollowTag) {
        val color = ContextCompat.getColor(tag.context, colorRes)
        val density = tag.context.resources.displayMetrics.density
        val border = GradientDrawable()
        border.cornerRadius = 2 * density
        border.setStroke(Math.max(1, density.toInt()), color)
        tag.root.background = border
        tag.text.paint.shader = null
        tag.text.setTextColor(color)
    }
}
