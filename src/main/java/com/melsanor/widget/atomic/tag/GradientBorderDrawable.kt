/*
 * Draws a rounded-rectangle outline whose stroke is shaded by a horizontal linear gradient when
 * there are at least two colors, and by the single color otherwise. onBoundsChange must run before
 * draw, because it sets the shared rect and the paint's shader for the new width, while draw only
 * strokes that rect.
 */
package com.melsanor.widget.atomic.tag

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 渐变边框
 */
class GradientBorderDrawable(
    private val colors: IntArray, // 颜色数组
    private val strokeWidth: Float, // 描边宽度
    private val radius: Float, // 圆角
    private val color: Int, // 描边颜色
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
    }


    /**
     * Returns null when the width is not positive or fewer than two colors are given, so the paint
     * keeps its plain color; otherwise the colors spread evenly from x 0 to width.
     */
    fun createShader(width: Float): Shader? = if (width <= 0 || colors.size < 2) {
        null
    } else {
        LinearGradient(
            0f, 0f,
            width, 0f,
            colors, null,
            Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        // 绘制逻辑
        if (rect.isEmpty) {
            // An empty rect, as when the stroke is wider than the bounds, draws nothing.
            return
        }
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // 描边居中绘制，向内收缩半个描边宽度
        val delta = strokeWidth / 2f
        // Half the stroke lies on each side of the path, so insetting by half keeps it inside the
        // bounds: bounds 0,0,100,40 with stroke 4 give rect 2,2,98,38.
        rect.set(bounds.left + delta, bounds.top + delta, bounds.right - delta, bounds.bottom - delta)

        paint.shader = createShader(bounds.width().toFloat())
    }
}
