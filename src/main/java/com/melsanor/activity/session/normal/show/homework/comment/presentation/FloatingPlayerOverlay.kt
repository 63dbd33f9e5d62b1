/*
 * A FrameLayout that hands its touch handling to an outside GestureHandler. While gestureHandler
 * is set, interception and touch events both go to it, and its results are used as is; with no
 * handler, the normal FrameLayout behaviour applies.
 */
package com.melsanor.activity.session.normal.show.homework.comment.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class FloatingPlayerOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var gestureHandler: GestureHandler? = null

    interface GestureHandler {
        fun interceptTouchEvent(ev: MotionEvent): Boolean
        fun onTouchEvent(event: MotionEvent): Boolean
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true from interceptTouchEvent sends the rest of the gesture to this overlay's
        // onTouchEvent instead of its children.
        return gestureHandler?.interceptTouchEvent(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureHandler?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }
}
