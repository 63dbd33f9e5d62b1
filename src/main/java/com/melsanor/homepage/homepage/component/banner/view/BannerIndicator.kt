/*
 * Draws a banner page indicator as a root view whose width grows by 16dp per position and slides
 * with left padding. bindRoot must be called before any other method, because root and indicator
 * are lateinit.
 */
package com.melsanor.homepage.homepage.component.banner.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.util.screen.DensityUtils
import com.melsanor.component.homepage.R

class BannerIndicator {

    companion object

    private lateinit var root: ViewGroup
    private lateinit var indicator: ImageView
    private var position = 0
    private var maxCount = Int.MAX_VALUE

    fun bindRoot(root: ViewGroup) {
        this.root = root
        indicator = root.findViewById(R.id.homepage_indicator_selector)
    }

    fun hide() {
        root.visibility = View.GONE
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    fun setPosition(pos: Int) {
        position = pos
        if (pos < maxCount) {
            // For example, position 3 gives a width of 3 × 16dp in pixels.
            root.layoutParams.width = pos * DensityUtils.dpToPx(16f)
        } else {
            // Positions at or past maxCount are clamped, so both the stored position and the width
            // stop growing.
            position = maxCount
            root.layoutParams.width = maxCount * DensityUtils.dpToPx(16f)
        }
        root.requestLayout()
    }

    fun show() {
        root.visibility = View.VISIBLE
    }

    fun setOffset(dx: Int) {
        // Returning early avoids dividing by zero below.
        if (position == 0) {
            return
        }

        // Integer division comes first, so width / position is the per-step width in pixels, which
        // is then scaled by dx.
        val offset = root.layoutParams.width / position * dx
        root.setPadding(offset, 0, 0, 0)
    }

}
