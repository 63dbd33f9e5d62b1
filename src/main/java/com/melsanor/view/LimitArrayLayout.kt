/*
 * Base layout that inflates one child per list item and lets subclasses supply the item layout and
 * the binding. It hides itself when the list is empty.
 */
package com.melsanor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import util.ListUtil

abstract class LimitArrayLayout<T> : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun getItemLayoutId(): Int
    abstract fun bindItem(item: T, itemView: View, position: Int)

    fun setItems(list: List<T>?) {
        // Old children are removed first, so each call replaces the content instead of adding to
        // it.
        removeAllViews()
        if (ListUtil.isEmpty(list)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val inflater = LayoutInflater.from(context)
        list?.forEachIndexed{ index,item ->
            val itemView = inflater.inflate(getItemLayoutId(), this, false)
            bindItem(item, itemView, index)
            addView(itemView)
        }
    }
}
