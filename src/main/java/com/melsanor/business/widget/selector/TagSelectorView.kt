/*
 * Wraps a RecyclerView whose FlexboxLayoutManager lays tags out left to right and wraps them into
 * rows, and feeds it through a SelectorTagAdapter created on demand. setTags supplies the list and
 * controls visibility, and getSelectedValue reads back the value of whichever tag the adapter left
 * enabled.
 */
package com.melsanor.business.widget.selector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melsanor.business.widget.R
import keyvalue.NamedValue

class TagSelectorView<T> @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val layoutManager: FlexboxLayoutManager = FlexboxLayoutManager(context)
    private val recyclerView: RecyclerView
    /**
     * Created on the first non-empty setTags call and reused after that.
     */
    private var adapter: SelectorTagAdapter<T>? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.tags_selector_view, this, true)
        recyclerView = findViewById(R.id.flexbox_layout)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Needs an earlier non-empty setTags call, because the adapter is created only there; returns
     * the first enabled tag's value cast to T, or null when no tag is enabled.
     */
    fun getSelectedValue(): T? {
        return adapter!!.data.firstOrNull {
            @Suppress("UNCHECKED_CAST")
            (it as NamedValue).enabled
        }?.let { it as NamedValue }?.value as T?
    }

    fun setTags(data: List<NamedValue>) {
        // An empty list hides the view and keeps any earlier adapter data. A later non-empty
        // call makes the view visible again.
        if (data.isEmpty()) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        if (adapter == null) {
            val dataAdapter = SelectorTagAdapter<T>()
            adapter = dataAdapter
            recyclerView.adapter = dataAdapter
        }
        adapter!!.data = data
    }
}
