/*
 * Each constant restyles a SolidTag by replacing the root's background and setting the text color
 * from color resources resolved through the tag's context. Four constants reuse one simple
 * background drawable and tint it with an SRC_IN filter, which keeps the drawable's shape and
 * paints it in the given color. Gradient instead switches to a separate gradient drawable and sets
 * no filter. The order of the constants matters, because SolidTag maps its XML attribute value to
 * an ordinal.
 */
package com.melsanor.widget.atomic.tag

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.melsanor.support.ui.R

enum class SolidTagStyle {
    Black {
        override fun setStyle(tag: SolidTag) {
            // 背景色
            tag.root.setBackgroundResource(R.drawable.solid_tag_bg_simple)
            // The filter must come after setBackgroundResource, because it applies to the drawable
            // just loaded. SRC_IN keeps that drawable's alpha and fills it with the Text1 color.
            tag.root.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(tag.context, R.color.Text1),
                BlendModeCompat.SRC_IN
            )

            // 文字颜色
            tag.text.setTextColor(ResourcesCompat.getColor(tag.context.resources, R.color.BrandNormal, tag.context.theme))
        }
    },
    Brand {
        override fun setStyle(tag: SolidTag) {
            // 背景色
            tag.root.setBackgroundResource(R.drawable.solid_tag_bg_simple)
            tag.root.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(tag.context, R.color.BrandNormal),
                BlendModeCompat.SRC_IN
            )

            // 文字颜色
            tag.text.setTextColor(ResourcesCompat.getColor(tag.context.resources, R.color.White, tag.context.theme))
        }
    },
    /**
     * No color filter is set here, so the gradient drawable shows its own colors behind white
     * text.
     */
    Gradient {
        override fun setStyle(tag: SolidTag) {
            // 背景色
            tag.root.setBackgroundResource(R.drawable.solid_tag_bg_gradient)

            // 文字颜色
            tag.text.setTextColor(ResourcesCompat.getColor(tag.context.resources, R.color.White, tag.context.theme))
        }
    },
    Grey {
        override fun setStyle(tag: SolidTag) {
            // 背景色
            tag.root.setBackgroundResource(R.drawable.solid_tag_bg_simple)
            tag.root.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(tag.context, R.color.Grey3),
                BlendModeCompat.SRC_IN
            )

            // 文字颜色
            tag.text.setTextColor(ResourcesCompat.getColor(tag.context.resources, R.color.Text2, tag.context.theme))
        }
    },
    BLUE {
        override fun setStyle(tag: SolidTag) {
            // 背景色
            tag.root.setBackgroundResource(R.drawable.solid_tag_bg_simple)
            tag.root.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(tag.context, R.color.SubColor),
                BlendModeCompat.SRC_IN
            )

            // 文字颜色
            tag.text.setTextColor(ResourcesCompat.getColor(tag.context.resources, R.color.White, tag.context.theme))
        }
    },

    /**
     * The semicolon ends the constant list so the abstract member can follow, and every constant
     * must override setStyle.
     */
    ;

    abstract fun setStyle(tag: SolidTag)

}
