/*
 * A plain view whose background is the brand-coloured rounded rectangle from createBackground.
 * Every constructor applies it, whether the view comes from code or from XML.
 */
package com.melsanor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class IndicatorBar : View {
    constructor(context: Context) : super(context) {
        applyBackground()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyBackground()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyBackground()
    }

    private fun applyBackground() {
        val context = context
        val drawable = createBackground(context)
        background = drawable
    }
}
