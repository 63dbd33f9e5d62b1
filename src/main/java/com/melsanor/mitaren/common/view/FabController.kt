/*
 * Adds a floating action button to a screen and slides it out of view while the list scrolls with
 * dy > 0, bringing it back when the list scrolls the other way. install does the setup once and is
 * skipped entirely when Teacher.subscribeInMitaRen() is false, which leaves fab null so later show
 * calls do nothing. The hide and show paths share the animating flag, so scrolling does not
 * restart a hide that is already running, and showCurrent lets callers bring the button back on
 * demand.
 */
package com.melsanor.mitaren.common.view

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melsanor.component.mitaren.R
import com.melsanor.dao.Teacher

import themecolor.ThemeColorConfig

class FabController {

    private var fab: com.google.android.material.floatingactionbutton.FloatingActionButton? = null
    /**
     * True only between the start and the end or cancel of a hide animation.
     */
    private var animating: Boolean = false
    /**
     * Must be set before install, which reads it when wiring the button.
     */
    lateinit var onClick: View.OnClickListener

    /**
     * 安装悬浮按键，默认显示，滚动过程中自动隐藏显示
     */
    fun install(rootView: ViewGroup, recyclerView: RecyclerView) {
        if (!Teacher.subscribeInMitaRen()) {
            return
        }

        // Inflated with attachToRoot false and then added, so it gets rootView's layout params and
        // is placed after the existing children.
        fab = LayoutInflater.from(rootView.context)
            .inflate(R.layout.partial_following_course_add, rootView, false) as FloatingActionButton
        fab!!.setOnClickListener(onClick)
        fab!!.backgroundTintList = ColorStateList.valueOf(ThemeColorConfig.getBrandNormalColor(rootView.context))
        rootView.addView(fab)


        // 列表滚动时自动隐藏、显示
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 hides only a visible button that is not already animating; dy < 0 shows
                // only a button left GONE by a finished hide, so a cancelled hide that is still
                // VISIBLE is not shown here.
                if (dy > 0 && animating.not() && fab!!.visibility == View.VISIBLE) {
                    hideFabButton(fab)
                } else if (dy < 0  && fab!!.visibility == View.GONE) {
                    showFabButton(fab)
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    companion object {
        /**
         * Shared by every instance.
         */
        private val interpolator: Interpolator = FastOutSlowInInterpolator()
    }

    private fun showFabButton(button: FloatingActionButton?) {
        if (button == null) {
            return
        }
        button.visibility = View.VISIBLE
        // setListener(null) drops the hide listener, because ViewCompat.animate returns the same
        // animator for a view and the old listener would otherwise set GONE when this animation
        // ends.
        ViewCompat.animate(button)
            .translationY(0F).setInterpolator(interpolator)
            .withLayer()
            .setListener(null)
            .start()
    }

    private fun hideFabButton(button: FloatingActionButton?) {
        if (button == null) {
            return
        }
        // Moves the button down by its height plus its bottom margin, so height 168 and margin 48
        // give 216 px, taking it fully below its resting edge.
        ViewCompat.animate(button)
            .translationY((button.height + getBottomMargin(button)).toFloat())
            .setInterpolator(interpolator)
            .withLayer()
            .setListener(object : ViewPropertyAnimatorListener {
                override fun onAnimationStart(view: View) {
                    animating = true
                }

                override fun onAnimationEnd(view: View) {
                    animating = false
                    view.visibility = View.GONE
                }

                // A cancelled hide leaves the button visible, possibly part of the way down.
                override fun onAnimationCancel(view: View) {
                    animating = false
                }
            })
            .start()
    }

    /**
     * Layout params without margins count as 0.
     */
    private fun getBottomMargin(v: View?): Int {
        val layoutParams = v!!.layoutParams
        return if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.bottomMargin
        } else 0
    }

    fun showCurrent() {
        // Does nothing when install skipped creating the button.
        showFabButton(fab)
    }

}
