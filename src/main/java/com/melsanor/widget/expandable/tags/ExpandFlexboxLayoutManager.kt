/*
 * Layout manager that trims the computed flex lines to a line limit and reports through a listener
 * whether content is cut or shown in full. collapse, expand and toggle change the limit and
 * request layout. Trimming and the expanded flag are updated later, inside getFlexLinesInternal
 * during the layout pass.
 */
package com.melsanor.widget.expandable.tags

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager
import expand.ExpandStateListener

/**
 * @description 增加展开收起状态切换逻辑
 */
class ExpandFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    private var maxLines = 2
    private var collapseLines = 2
    private var listener: ExpandStateListener? = null
    private var expanded = false

    fun collapse(){
        maxLines = collapseLines
        requestLayout()
    }

    /**
     * Sets the flag and the limit without requesting layout, so the change takes effect on the
     * next pass.
     */
    fun setExpanded(e: Boolean) {
        expanded = e
        maxLines = if (e) Int.MAX_VALUE else collapseLines
    }

    fun expand(){
        maxLines = Int.MAX_VALUE
        requestLayout()
    }

    fun setCollapseLines(lines: Int) {
        collapseLines = lines
    }

    fun setListener(listener: ExpandStateListener?) {
        this.listener = listener
    }

    fun toggle(){
        if (expanded){
            collapse()
        } else {
            expand()
        }
    }

    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val lines = super.getFlexLinesInternal()
        val lineSize = lines.size
        if (lineSize > maxLines) {
            lines.subList(maxLines, lineSize).clear()
            expanded = false
            listener?.onStateChanged(ExpandState.COLLAPSED)
        } else {
            if (maxLines == Int.MAX_VALUE) {
                expanded = true
                listener?.onStateChanged(ExpandState.EXPANDED)
            }
        }

        return lines
    }
}
