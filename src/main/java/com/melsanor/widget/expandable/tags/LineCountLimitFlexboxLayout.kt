/*
 * FlexboxLayout that hides lines beyond a limit and, when its display state changes, tells a
 * listener together with the last kept line. It starts unlimited. collapse and expand only set the
 * limit, so a caller must trigger layout for them to apply; the reported state is worked out in
 * getFlexLinesInternal.
 */
package com.melsanor.widget.expandable.tags

import android.content.Context
import android.util.AttributeSet
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayout
import expand.LineCountListener

/**
 * 能够控制显示行数的 FlexboxLayout
 *
 */
class LineCountLimitFlexboxLayout(context: Context, attr: AttributeSet) :
    FlexboxLayout(context, attr) {

    private var maxLines = Int.MAX_VALUE
    private var collapseLines = 2
    private var listener: LineCountListener? = null
    /**
     * Last reported state, so each change is reported once rather than on every layout pass.
     */
    private var state: ExpandState = ExpandState.NONE

    fun collapse(){
        maxLines = collapseLines
    }

    /**
     * Returns null for an empty list, which the listener then receives when there are no lines.
     */
    private fun getLastLine(list: List<FlexLine>): FlexLine? {
        if (list.isEmpty()) return null
        return list[list.lastIndex]
    }

    fun expand(){
        maxLines = Int.MAX_VALUE
    }

    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val lines = super.getFlexLinesInternal()
        val lineSize = lines.size
        if (lineSize > maxLines) {
            // Clearing the sublist removes the extra lines from the list that is handed back, so
            // they are not laid out.
            lines.subList(maxLines, lineSize).clear()
            if (state != ExpandState.COLLAPSED) {
                state = ExpandState.COLLAPSED
                listener?.onStateChanged(ExpandState.COLLAPSED, getLastLine(lines))
            }

        } else {
            if (maxLines == Int.MAX_VALUE) {
                if (state != ExpandState.EXPANDED) {
                    state = ExpandState.EXPANDED
                    listener?.onStateChanged(state, getLastLine(lines))
                }
            } else {
                // A finite limit that every line fits within reports NONE; for example, 2 lines
                // with a limit of 2.
                if (state != ExpandState.NONE) {
                    state = ExpandState.NONE
                    listener?.onStateChanged(state, getLastLine(lines))
                }
            }
        }

        return lines
    }

    fun setStateChangeListener(listener: LineCountListener?) {
        this.listener = listener
    }

    fun setCollapseLines(lines: Int) {
        collapseLines = lines
    }
}
