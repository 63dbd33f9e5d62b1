/*
 * Wraps an inflated ImageView as a checkbox whose checked state is the image's selected flag.
 * Clicking the image flips that flag and reports it to listener, while setting checked from code
 * changes the flag without notifying. After each layout of the image, the frame installs a
 * TouchDelegate so that taps around the image also reach it. An optional XML attribute picks one
 * of the UmuCheckboxStyle selectors as the image background.
 */
package com.melsanor.widget.atomic.checkbox

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R

class UmuCheckbox : FrameLayout {

    var checked: Boolean
        get() = checkbox.isSelected
        set(value) {
            checkbox.isSelected = value
        }

    private lateinit var checkbox: ImageView

    /**
     * Must be assigned before the first click, since toggleAndNotify calls it unconditionally.
     */
    lateinit var listener: CheckedChangeListener

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Views are inflated before styling because applyCheckboxStyle writes to checkbox.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        initViews(context)
        applyCheckboxStyle(context, attrs)
    }

    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_checkbox, this)
        checkbox = findViewById(R.id.widget_checkbox)


        checkbox.setOnClickListener { view: View ->
            toggleAndNotify(
                this,
                view
            )
        }
        checkbox.addOnLayoutChangeListener { view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            expandTouchArea(
                this,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    }

    fun applyCheckboxStyle(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.UmuCheckbox, 0, 0)
        if (a.hasValue(R.styleable.UmuCheckbox_umuCheckboxStyle)) {
            val typeOrdinal = a.getInt(R.styleable.UmuCheckbox_umuCheckboxStyle, 0)
            // The stored int indexes the enum constants, so it must be 0 or 1. Without the
            // attribute, the image keeps the background from the inflated layout.
            val type = UmuCheckboxStyle.values()[typeOrdinal]
            checkbox.background = ContextCompat.getDrawable(context, type.selector())
        }
        a.recycle()
    }

    /**
     * Runs on every layout change of the image, so the enlarged area follows its new position and
     * size. Example: a hit rect of (10, 10, 58, 58) in frame coordinates becomes (-30, -50, 158,
     * 118).
     */
    private fun expandTouchArea(checkbox: UmuCheckbox, view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val rect = Rect()
        checkbox.checkbox.getHitRect(rect)
        rect.left -= 40  // 左侧扩展40px
        rect.top -= 60   // 顶部扩展60px
        rect.right += 100 // 右侧扩展100px
        rect.bottom += 60 // 底部扩展60px
        checkbox.touchDelegate = TouchDelegate(rect, checkbox.checkbox)
    }

    companion object {
        private fun toggleAndNotify(checkbox: UmuCheckbox, view: View) {
            checkbox.checkbox.isSelected = !checkbox.checkbox.isSelected
            checkbox.listener.onCheckedChanged(checkbox.checkbox.isSelected)
        }
    }


    interface CheckedChangeListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

}
