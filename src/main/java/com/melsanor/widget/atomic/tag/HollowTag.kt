/*
 * Inflates a tag layout into a FrameLayout, gives its root a default background, and applies a
 * HollowTagStyle chosen by an XML attribute or by setStyle. applyTextGradient shades the text
 * paint with a horizontal gradient sized to the whole tag, padding included. It falls back to a
 * flat color when the text has no width or there are fewer than two colors.
 */
package com.melsanor.widget.atomic.tag

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melsanor.support.ui.R

/**
 * 空心标签
 */
class HollowTag : FrameLayout {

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
        LayoutInflater.from(context).inflate(R.layout.hollow_tag_view, this)
        root = findViewById(R.id.hollow_tag_root)
        text = findViewById(R.id.hollow_tag_text)
        // The default background is set before any style, so a style applied afterwards can
        // replace it.
        root.setBackgroundResource(R.drawable.hollow_tag_bg)
        // 如果属性不为空
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.HollowTag, 0, 0)
            // 如果包含 style 属性
            if (array.hasValue(R.styleable.HollowTag_hollowTagStyle)) {
                // The attribute value is used as an ordinal into HollowTagStyle.values(), so the
                // declared values must follow the order of the enum constants; -1 marks an unset
                // value.
                val index = array.getInt(R.styleable.HollowTag_hollowTagStyle, -1)
                if (index != -1) {
                    // 设置 style
                    setStyle(HollowTagStyle.values()[index])
                }
            }
            array.recycle()
        }
    }

    fun setStyle(style: HollowTagStyle) {
        style.setStyle(this)
    }


    fun setText(text: String) {
        this.text.text = text
    }

    /**
     * 应用文本渐变
     * @param colors 颜色数组
     * @param fallbackColor 降级文本颜色
     */
    fun applyTextGradient(colors: IntArray, fallbackColor: Int) {
        // 设置渐变文本

        val paint = text.paint

        // 文本宽度
        val textWidth = paint.measureText(text.text?.toString() ?: "")
        // 标签内边距宽度起步
        val paddingStart = root.paddingStart.toFloat()
        // 标签宽度
        val totalWidth = paddingStart + textWidth + root.paddingEnd

        // 如果文本测量不完整，或者颜色不完整，那么直接设置颜色
        if (textWidth <= 0 || colors.size < 2) {
            // The shader has to be cleared, because a gradient left on the paint would override
            // the fallback color.
            paint.shader = null
            text.setTextColor(fallbackColor)
            text.invalidate()
            return
        }

        // 设置渐变颜色
        paint.shader = LinearGradient(-paddingStart, 0f, totalWidth - paddingStart, 0f, colors, null, Shader.TileMode.CLAMP)

        // The gradient runs from -paddingStart to totalWidth - paddingStart in text coordinates,
        // so it spans the full tag. For example, paddings of 8 and 8 with a text width of 40 give
        // a gradient from -8 to 48.
        text.invalidate()
    }
}
