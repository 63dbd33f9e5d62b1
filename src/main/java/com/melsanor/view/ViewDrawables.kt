/*
 * Makes the brand-coloured, rounded background for IndicatorBar.
 */
package com.melsanor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import themecolor.ThemeColorConfig

fun createBackground(context: Context): Drawable {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    shape.setColor(ThemeColorConfig.getBrandNormalColor(context))
    // Uses scaledDensity, so the corner follows the font scale, for example 10 at scaled density 3
    // gives 30 pixels.
    shape.cornerRadius = toScaledPixels(context, 10).toFloat()
    return shape
}

fun toScaledPixels(context: Context, dp: Int): Float {
    val scale = context.resources.displayMetrics.scaledDensity
    return dp * scale
}
