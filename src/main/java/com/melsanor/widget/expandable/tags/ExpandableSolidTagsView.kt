/*
 * Compound view that shows string tags in a wrapping flexbox RecyclerView, with a toggle label
 * below that switches between the collapsed line limit and the full list. The constructor reads
 * the limit and both labels from attributes and wires the toggle click to the layout manager. The
 * label then follows the manager's state callbacks. setTags hides the toggle, and hides the whole
 * view on empty data; the toggle reappears only when a layout pass reports a state.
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

class ExpandableSolidTagsView : LinearLayout {
    /**
     * Line limit while collapsed; it stays 2 when the attribute is absent.
     */
    private var collapseLines: Int = 2

    private val layoutManager: ExpandFlexboxLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var toggleView: TextView
    private lateinit var expandText: String
    private lateinit var collapseText: String
    private var adapter: SolidTagAdapter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        orientation = VERTICAL

        // Inflated into this view before the findViewById calls below, which look up its children.
        LayoutInflater.from(context).inflate(R.layout.expandable_solid_tags_view, this, true)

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

        layoutManager.setCollapseLines(collapseLines)
        layoutManager.setListener(object : ExpandStateListener{
            override fun onStateChanged(state: ExpandState) {
                when(state){
                    ExpandState.EXPANDED, ExpandState.COLLAPSED -> {
                        toggleView.visibility = VISIBLE
                        // The label names what a tap will do: while expanded it offers collapsing,
                        // while cut it offers expanding.
                        toggleView.text = if (state == ExpandState.EXPANDED) collapseText else expandText
                    }
                    else -> toggleView.visibility = GONE
                }
            }
        })
        // Starts collapsed; attaching the manager to the RecyclerView right after brings the first
        // layout pass.
        layoutManager.setExpanded(false)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Resets to collapsed without requesting layout, so the new limit applies on the next layout
     * pass.
     */
    fun setCollapseLines(lines: Int){
        this.collapseLines = lines
        layoutManager.setCollapseLines(lines)
        layoutManager.setExpanded(false)
    }

    /**
     * Only stored here; the label text changes at the next state callback.
     */
    fun setCollapseText(text: String){
        collapseText = text
    }

    fun setExpandText(text: String){
        expandText = text
    }

    fun setTags(data: List<String>) {

        // Hidden until a layout pass reports EXPANDED or COLLAPSED, so tags that fit within the
        // limit show no toggle.
        toggleView.visibility = View.GONE

        if (data.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // The adapter is created once and reused; later calls only replace its items.
            if (adapter == null) {
                adapter = SolidTagAdapter()
                recyclerView.adapter = adapter
            }

            adapter?.setItems(data)
        }
    }
}
