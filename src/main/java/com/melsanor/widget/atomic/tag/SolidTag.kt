/*
 * Inflates a solid tag layout into a FrameLayout and colors it through a SolidTagStyle. The style
 * is picked either from the solidTagStyle XML attribute during construction or later by setStyle,
 * which passes this tag to the style.
 */
package com.melsanor.widget.atomic.tag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melsanor.support.ui.R

/**
 * 实心标签
 */
class SolidTag : FrameLayout {

    internal lateinit var root: View
    internal lateinit var text: TextView

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    fun initView(attrs: AttributeSet?) {
        // 初始化操作
        LayoutInflater.from(context).inflate(R.layout.solid_tag_view, this)
        root = findViewById(R.id.solid_tag_root)
        text = findViewById(R.id.solid_tag_text)
        // 如果属性不为空
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.SolidTag, 0, 0)
            // 如果包含 style 属性
            if (array.hasValue(R.styleable.SolidTag_solidTagStyle)) {
                // The value indexes SolidTagStyle.values() by ordinal, so the XML values must
                // follow the order of the enum constants; -1 means unset and leaves the inflated
                // layout's own look.
                val index = array.getInt(R.styleable.SolidTag_solidTagStyle, -1)
                if (index != -1) {
                    // 设置 style
                    setStyle(SolidTagStyle.values()[index])
                }
            }
            // Recycling returns the typed array for reuse, and it runs whether or not a style was
            // found.
            array.recycle()
        }
    }

    fun setStyle(style: SolidTagStyle) {
        style.setStyle(this)
    }


    fun setText(text: String) {
        this.text.text = text
    }

}
