/*
 * Restyles controls to a greyed-out look and can make them show a toast when tapped. Switches are
 * toggled between interactive and locked, and buttons get one of two grey styles. Other views and
 * whole view trees get 0.3 alpha on images and Grey1 text color, with nested groups handled
 * recursively.
 */
package com.melsanor.util

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.library.util.ToastUtil
import com.rey.material.widget.Switch
import com.melsanor.support.ui.R
import com.melsanor.widget.atomic.button.UmuButton

/**
 * 设置View样式的工具类
 */
object ViewStyleUtil {

    /**
     * 将Switch设置为不可交互状态
     */
    @JvmStatic
    fun disableSwitch(switch: Switch?) {
        // Touches are swallowed as well (the switch would still toggle when tapped); enableSwitch
        // undoes both.
        switch?.isEnabled = false
        switch?.setOnTouchListener { _, _ -> true }
    }

    /**
     * 将Switch设置为可交互状态
     */
    @JvmStatic
    fun enableSwitch(switch: Switch?) {
        switch?.isEnabled = true
        switch?.setOnTouchListener(null)
    }

    /**
     * 设置按钮样式
     */
    @JvmStatic
    fun setButtonStyle(button: UmuButton, isContainedButton: Boolean, clickDescription: String?) {
        // The style follows only the flag; a null description leaves any click listener the button
        // already has.
        button.setStyle(
            if (isContainedButton) {
                R.style.INTERNAL_OutlinedButtonBottomGrey
            } else {
                R.style.INTERNAL_ContainedButtonBottomGrey
            }
        )
        if (clickDescription != null) {
            button.setOnClickListener {
                onButtonClickToast(clickDescription, it)
            }
        }
    }

    private fun onButtonClickToast(clickDescription: String, it: View) = ToastUtil.showText(clickDescription)

    /**
     * 设置按钮样式，如果该按钮存在（即：不为空）
     */
    @JvmStatic
    fun setButtonStyleIfPresent(
        button: UmuButton?,
        isContainedButton: Boolean,
        clickDescription: String?
    ) {
        if (button != null) {
            setButtonStyle(button, isContainedButton, clickDescription)
        }
    }

    /**
     * 设置与按钮同样式的颜色
     */
    @JvmStatic
    fun setViewStyle(view: View, clickDescription: String?) {
        // Groups are handed to setGroupStyle; only a single non-group view gets the listener and
        // its own color change here.
        if (view is ViewGroup) {
            setGroupStyle(view, clickDescription)
        } else {
            if (clickDescription != null) {
                view.setOnClickListener { clickView ->
                    onViewClickToast(clickDescription, clickView)
                }
            }

            // ImageView is tested first; a view that is neither keeps its look but still gets the
            // click listener.
            if (view is ImageView) {
                view.alpha = 0.3F
            } else if (view is TextView) {
                view.setTextColor(view.context.resources.getColor(R.color.Grey1))
            }
        }
    }

    private fun onViewClickToast(clickDescription: String, clickView: View) = ToastUtil.showText(clickDescription)

    @JvmStatic
    fun setGroupStyle(viewGroup: ViewGroup, clickDescription: String?) {
        if (clickDescription != null) {
            viewGroup.setOnClickListener { clickView ->
                onGroupClickToast(clickDescription, clickView)
            }
        }

        // Only the direct children are recolored at this level; nested groups are handled by the
        // recursive call below.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ImageView) {
                child.alpha = 0.3F
            } else if (child is TextView) {
                child.setTextColor(child.context.resources.getColor(R.color.Grey1))
            }
            if (child is ViewGroup) {
                // Passing null means only the top-level group gets a toast listener; nested groups
                // and all leaf children keep whatever click handling they had.
                setGroupStyle(child, null)
            }
        }
    }

    private fun onGroupClickToast(clickDescription: String, clickView: View) = ToastUtil.showText(clickDescription)
}
