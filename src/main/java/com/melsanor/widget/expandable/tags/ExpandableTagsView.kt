/*
 * Compound view that lays plain tags out in rows through a flexbox layout manager and offers a tap
 * target to show all rows or cut them back. Configuration comes only from XML attributes read in
 * the constructor, as there are no setters for the limit or labels. State reported by the manager
 * after each layout decides whether the toggle shows and which label it carries. setTags is the
 * only data entry point.
 */
package com.melsanor.widget.expandable.tags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.JustifyContent
import com.melsanor.support.ui.R
import expand.ExpandStateListener

class ExpandableTagsView : LinearLayout {
    /**
     * Collapsed line limit passed to the manager once during construction.
     */
    private var collapseLines: Int = 2

    private val layoutManager: ExpandFlexboxLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var toggleView: TextView
    private lateinit var expandText: String
    private lateinit var collapseText: String
    private var adapter: TagAdapter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        orientation = VERTICAL

        // Attaching to this view makes the inflated children available to the lookups below.
        LayoutInflater.from(context).inflate(R.layout.expandable_tags_view, this, true)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ExpandableTags)
            try {
                collapseLines = typedArray.getInt(R.styleable.ExpandableTags_collapseLines, 2)
                expandText = typedArray.getString(R.styleable.ExpandableTags_expandText) ?: ""
                collapseText = typedArray.getString(R.styleable.ExpandableTags_collapseText) ?: ""
            } finally {
                typedArray.recycle()
            }
        }

        layoutManager = ExpandFlexboxLayoutManager(context)

        recyclerView = findViewById(R.id.flexbox_layout)
        toggleView = findViewById(R.id.tv_toggle)

        toggleView.setOnClickListener {
            layoutManager.toggle()
        }

        // The limit must be set before the first layout, because trimming happens inside the
        // manager's layout pass.
        layoutManager.setCollapseLines(collapseLines)
        layoutManager.setListener(object : ExpandStateListener{
            override fun onStateChanged(state: ExpandState) {
                when(state){
                    ExpandState.EXPANDED, ExpandState.COLLAPSED -> {
                        toggleView.visibility = VISIBLE
                        // EXPANDED shows the collapse label and COLLAPSED the expand label; any
                        // other state hides the toggle.
                        toggleView.text = if (state == ExpandState.EXPANDED) collapseText else expandText
                    }
                    else -> toggleView.visibility = GONE
                }
            }
        })
        // Collapsed is the initial state, so at most collapseLines rows appear until the toggle is
        // tapped.
        layoutManager.setExpanded(false)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = layoutManager
    }

    fun setTags(data: List<String>) {
        // Reset on every data change; only a later layout pass that trims or fully expands makes
        // it visible again.
        toggleView.visibility = View.GONE
        if (data.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Lazily attached on first non-empty data and kept for every later call.
            if (adapter == null) {
                adapter = TagAdapter()
                recyclerView.adapter = adapter
            }

            adapter?.setItems(data)
        }
    }
}
