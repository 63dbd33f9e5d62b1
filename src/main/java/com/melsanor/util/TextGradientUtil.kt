/*
 * Paints a TextView's text with a linear gradient.
 */
package com.melsanor.util

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/**
 * 一些文字渐变色的上色方案。
 */
object TextGradientUtil {

    /**
     * 给指定的TextView对象设置渐变色。
     * 范围自适应TextView长度。
     */
    @JvmStatic
    fun applyGradient(tv: TextView, colors: IntArray) {
        // The width is measured from the current text, so later text changes do not resize the
        // gradient. For example, width 200 and textSize 40 give a diagonal from (0,0) to (200,40),
        // with the colors spaced evenly.
        val width = tv.paint.measureText(tv.text.toString())
        val linearGradient = LinearGradient(
            0F,
            0F,
            width,
            tv.textSize,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        tv.paint.shader = linearGradient
    }
}
