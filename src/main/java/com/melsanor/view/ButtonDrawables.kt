/*
 * Builds rounded, outlined rectangle backgrounds whose stroke colour changes when the view is
 * selected. The two public builders convert dp sizes to pixels and make one stroke drawable per
 * state. createStrokeDrawable takes values that are already in pixels.
 */
package com.melsanor.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.library.util.NumberUtil

/**
 * cor and strokeWidth must already be pixels. No fill colour is set, so only the outline is drawn.
 */
fun createStrokeDrawable(
    context: Context,
    cor: Float,
    strokeWidth: Int,
    strokeColor: Int
): Drawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.cornerRadius = cor
    drawable.setStroke(strokeWidth, strokeColor)
    return drawable
}

fun createRippleDrawable(
    context: Context,
    selectedStrokeColor: Int,
    normalStrokeColor: Int,
    @ColorRes type: Int,
    corner: Float,
    stroke: Int
): Drawable {
    val resources: Resources = context.resources
    val density = resources.displayMetrics.density
    // Converts dp to pixels by screen density, for example stroke 2 at density 3 gives 6.
    val strokeWidth = NumberUtil.parseInt(stroke * density)
    val cor = corner * density
    val drawableSelected = createStrokeDrawable(context, cor, strokeWidth, selectedStrokeColor)
    val drawableNormal = createStrokeDrawable(context, cor, strokeWidth, normalStrokeColor)
    val sld = StateListDrawable()
    // The selected state is added first because a StateListDrawable uses the first state that
    // matches. The empty state set after it matches any state.
    sld.addState(intArrayOf(android.R.attr.state_selected), drawableSelected)
    sld.addState(intArrayOf(), drawableNormal)
    val color = ContextCompat.getColorStateList(context, type)
    // The colour resource in type gives the ripple colour, and the state list is its content. The
    // !! throws if the colour list is null.
    return RippleDrawable(color!!,sld,null)
}

fun createStateDrawable(context: Context, selectedStrokeColor: Int, normalStrokeColor: Int, corner:Float, stroke:Int):Drawable{
    val resources: Resources = context.resources
    val density = resources.displayMetrics.density
    val strokeWidth = NumberUtil.parseInt(stroke * density)
    val drawable = StateListDrawable()

    val cor = corner * density
    val drawableSelected = createStrokeDrawable(context, cor, strokeWidth, selectedStrokeColor)
    drawable.addState(intArrayOf(android.R.attr.state_selected),drawableSelected)

    val drawableNormal = createStrokeDrawable(context, cor, strokeWidth, normalStrokeColor)
    // Unlike the ripple builder, the normal stroke here is tied to an explicit not-selected state
    // rather than a catch-all entry.
    drawable.addState(intArrayOf(-android.R.attr.state_selected),drawableNormal)

    return drawable

}
