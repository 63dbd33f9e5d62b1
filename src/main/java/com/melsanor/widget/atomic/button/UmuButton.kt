/*
 * Builds a centered AppCompat button whose background and text color come from a fixed mapping of
 * style ids, not from the style's own attributes. Each constructor runs init, which installs a
 * long-click tooltip hook and then calls resolveStyle. resolveStyle picks the XML style reference,
 * defaulting to ContainedButtonBigBrand, and passes it to applyStyle. setStyle restyles a live
 * button: it copies chosen typed attributes from the style, then calls applyStyle so the mapped
 * colors win. The companion inflates buttons from per-style layouts, found by style id or by style
 * name.
 */
package com.melsanor.widget.atomic.button

import android.animation.AnimatorInflater
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import app.drawable.ButtonDrawables
import app.drawable.ChipDrawables
import app.drawable.OutlineDrawables
import app.ui.colors.ColorStateLists
import com.library.base.XApplication
import com.melsanor.support.ui.R
import com.melsanor.util.TooltipPolicy
import logging.ButtonLogger

class UmuButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        attributeSet?.let {
            ButtonLogger.javaClass
        }
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        attributeSet?.let {
            ButtonLogger.javaClass
        }
        init(context, attributeSet)
    }

    /**
     * Runs after the superclass has applied the XML attributes, so the background and text color
     * set by applyStyle replace any the layout gave.
     */
    private fun init(context: Context, attributeSet: AttributeSet?) {
        gravity = Gravity.CENTER
        setOnLongClickListener { view: View -> showTooltipOnLongClick(this, view) }
        resolveStyle(context, attributeSet)
    }

    /**
     * Scans the raw XML attributes for the first one named style and stops there. A direct
     * reference yields a nonzero resource id; otherwise the string value is tried as a theme
     * attribute. With no attribute set, or no style attribute, the default style is used.
     */
    fun resolveStyle(context: Context, attributeSet: AttributeSet?) {
        var style = R.style.ContainedButtonBigBrand
        if (attributeSet != null) {
            val count = attributeSet.attributeCount
            for (i in 0 until count) {
                val attributeName = attributeSet.getAttributeName(i)
                if ("style" == attributeName) {
                    val styleRes = attributeSet.getAttributeResourceValue(i, 0)
                    style = if (styleRes != 0) styleRes else resolveThemeStyle(context, attributeSet.getAttributeValue(i), style)
                    Log.d(
                        "UmuButtonTag",
                        "styleName " + context.resources.getResourceEntryName(style)
                    )
                    break
                }
            }
        }
        applyStyle(context, style)
    }

    /**
     * Handles a value of the form ?<number>: the digits after the question mark are parsed as an
     * attribute id and resolved against the current theme, following references. A null value, a
     * value without a leading ?, digits that don't parse, a failed lookup or a zero resource id
     * all return fallback.
     */
    private fun resolveThemeStyle(context: Context, value: String?, fallback: Int): Int {
        val attrId = value?.takeIf { it.startsWith("?") }?.substring(1)?.toIntOrNull() ?: return fallback
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attrId, typedValue, true) && typedValue.resourceId != 0) typedValue.resourceId else fallback
    }

    /**
     * Background and text color are chosen in two separate switches on the same id, so a style can
     * share a background group with some styles and a color group with others. Example:
     * OutlinedButtonSmallBrandTransparent gets the brand border background but the accent text
     * color of the other brand outlines, while OutlinedButtonSmallGrey gets the bordered state
     * list and textColorStateList. An id that neither switch names gets the chip background and
     * white text.
     */
    fun applyStyle(context: Context, @StyleRes style: Int) {
        when (style) {
            R.style.ContainedButtonSmallBrand, R.style.ContainedButtonBigBrand, R.style.ContainedButtonFilledBrand, R.style.INTERNAL_ContainedButtonBottomBrand -> {
                Log.d("UmuButtonTag", "ContainedButtonBigBrand")
                background = ChipDrawables.createChipStateList(context)
            }

            R.style.OutlinedButtonSmallBrand, R.style.OutlinedButtonBigBrand, R.style.OutlinedButtonFilledBrand, R.style.INTERNAL_OutlinedButtonBottomBrand -> {
                Log.d("UmuButtonTag", "ContainedButtonSmallBrand")
                background = OutlineDrawables.createBrandOutlineStateList(context)
            }

            R.style.OutlinedButtonSmallGrey, R.style.OutlinedButtonBigGrey -> {
                Log.d("UmuButtonTag", "ContainedButtonSmallGrey")
                background = OutlineDrawables.createBorderedStateList(context)
            }

            R.style.INTERNAL_ContainedButtonBottomGrey, R.style.ContainedButtonSmallGrey, R.style.ContainedButtonFilledGrey -> {
                Log.d("UmuButtonTag", "OutlinedButtonBigBrand")
                background = ChipDrawables.createRoundedDrawable(context, ContextCompat.getColor(context, R.color.Grey1))
            }

            R.style.OutlinedButtonSmallBrandTransparent, R.style.OutlinedButtonBigBrandTransparent -> {
                Log.d("UmuButtonTag", "OutlinedButtonBigGrey")
                background = OutlineDrawables.createBrandBorderStateList(context)
            }

            R.style.INTERNAL_OutlinedButtonBottomGrey -> {
                Log.d("UmuButtonTag", "OutlinedButtonSmallBrand")
                background = OutlineDrawables.createBorderedDrawable(context, ContextCompat.getColor(context, R.color.Grey1), ContextCompat.getColor(context, R.color.White))
            }

            R.style.ContainedButtonBottomAITools -> {
                background = ButtonDrawables.createButtonStateList(context)
            }

            else -> {
                Log.d("UmuButtonTag", "Other")
                background = ChipDrawables.createChipStateList(context)
            }

        }

        when (style) {
            R.style.OutlinedButtonSmallBrand, R.style.OutlinedButtonSmallBrandTransparent, R.style.OutlinedButtonBigBrand, R.style.OutlinedButtonFilledBrand, R.style.INTERNAL_OutlinedButtonBottomBrand -> {
                setTextColor(ColorStateLists.accentColorStateList(context))
            }

            R.style.OutlinedButtonSmallGrey, R.style.OutlinedButtonBigGrey -> {
                setTextColor(ColorStateLists.textColorStateList(context))
            }

            // OutlinedButtonBigBrandTransparent reaches this branch because, unlike its small
            // counterpart, it is not listed in the brand branch above.
            R.style.OutlinedButtonBigBrandTransparent -> {
                setTextColor(ColorStateLists.invertedColorStateList(context))
            }

            R.style.INTERNAL_OutlinedButtonBottomGrey -> {
                setTextColor(ContextCompat.getColor(context, R.color.Grey1))
            }

            R.style.ContainedButtonBottomAITools -> {
                setTextColor(ColorStateLists.whiteColorStateList(context))
            }

            else -> {
                // All contained styles land here, as does any unmapped id, and get a single white
                // color.
                Log.d("UmuButtonTag", "Contained")
                setTextColor(ContextCompat.getColor(context, R.color.White))
            }

        }
    }

    /**
     * Reads only the UmuButton styleable entries the style defines. Most are applied at once, but
     * line spacing and padding are gathered in locals and set together after the loop. Text color
     * and background entries are skipped because applyStyle, called last, sets them from the style
     * id.
     */
    fun setStyle(@StyleRes resId: Int) {
        val a = context.obtainStyledAttributes(resId, R.styleable.UmuButton)
        var lineSpacingExtra = lineSpacingExtra.toInt()
        var lineSpacingMultiplier = lineSpacingMultiplier
        // Current padding is captured first, so any side the style leaves unset keeps its present
        // value.
        var paddingLeft = getPaddingStart()
        var paddingTop = getPaddingTop()
        var paddingRight = getPaddingEnd()
        var paddingBottom = getPaddingBottom()
        var paddingStart = paddingStart
        var paddingEnd = paddingEnd
        try {
            val count = a.indexCount
            for (i in 0 until count) {
                val attr = a.getIndex(i)

                if (attr == R.styleable.UmuButton_android_textSize) {
                    val textSize = a.getDimensionPixelSize(attr, 0)
                    // A zero size leaves the current text size.
                    if (textSize > 0) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    }
                } else if (attr == R.styleable.UmuButton_android_textColor) {
                    // Text color is set by applyStyle
                } else if (attr == R.styleable.UmuButton_android_maxLines) {
                    maxLines = a.getInt(attr, -1)
                } else if (attr == R.styleable.UmuButton_android_ellipsize) {
                    // Values 1 to 4 map to START, MIDDLE, END and MARQUEE, and the default of 3
                    // means END. Any other value leaves ellipsize unchanged.
                    val ellipsize = a.getInt(attr, 3)
                    when (ellipsize) {
                        1 -> setEllipsize(TextUtils.TruncateAt.START)
                        2 -> setEllipsize(TextUtils.TruncateAt.MIDDLE)
                        3 -> setEllipsize(TextUtils.TruncateAt.END)
                        4 -> setEllipsize(TextUtils.TruncateAt.MARQUEE)
                    }
                } else if (attr == R.styleable.UmuButton_android_lineHeight) {
                    // setLineHeight exists only from API 28, so older devices skip this attribute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        lineHeight = a.getDimensionPixelSize(attr, -1)
                    }
                } else if (attr == R.styleable.UmuButton_android_lineSpacingExtra) {
                    lineSpacingExtra = a.getDimensionPixelSize(attr, lineSpacingExtra)
                } else if (attr == R.styleable.UmuButton_android_lineSpacingMultiplier) {
                    lineSpacingMultiplier = a.getFloat(attr, lineSpacingMultiplier)
                } else if (attr == R.styleable.UmuButton_android_background) {
                    // Background is set by applyStyle
                } else if (attr == R.styleable.UmuButton_android_stateListAnimator) {
                    val stateListAnimatorId = a.getResourceId(attr, 0)
                    stateListAnimator = AnimatorInflater.loadStateListAnimator(context, stateListAnimatorId)
                } else if (attr == R.styleable.UmuButton_android_gravity) {
                    setGravity(a.getInt(attr, -1))
                } else if (attr == R.styleable.UmuButton_android_paddingTop) {
                    paddingTop = a.getDimensionPixelSize(attr, 0)
                } else if (attr == R.styleable.UmuButton_android_paddingBottom) {
                    paddingBottom = a.getDimensionPixelSize(attr, 0)
                } else if (attr == R.styleable.UmuButton_android_paddingStart) {
                    paddingStart = a.getDimensionPixelSize(attr, 0)
                } else if (attr == R.styleable.UmuButton_android_paddingEnd) {
                    paddingEnd = a.getDimensionPixelSize(attr, 0)
                } else if (attr == R.styleable.UmuButton_android_minWidth) {
                    setMinWidth(a.getDimensionPixelSize(attr, -1))
                } else if (attr == R.styleable.UmuButton_android_minHeight) {
                    setMinHeight(a.getDimensionPixelSize(attr, -1))
                }
            }
            
            // setLineSpacing always takes both values, so it is called once with the collected
            // pair.
            setLineSpacing(lineSpacingExtra.toFloat(), lineSpacingMultiplier)
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            // Relative padding is set after absolute padding, so start and end override left and
            // right, following the layout direction.
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
        } finally {
            // In finally, so the TypedArray is released even if an apply call throws.
            a.recycle()
        }

        applyStyle(context, resId)
    }

    companion object {
        /**
         * Looks up a style by entry name in the application's package. An unknown name gives 0 and
         * returns null. A known style can still return null from inflate3 if it has no layout.
         */
        fun inflateByName(name: String?, parent: ViewGroup, attachToRoot: Boolean): UmuButton? {
            val res = parent.resources.getIdentifier(name, "style", XApplication.getInstance().packageName)
            return if (res == 0) null else inflate3(res, parent, attachToRoot)
        }

        /**
         * The layout is inflated with attachToRoot false so that root supplies its LayoutParams,
         * then added by hand if asked. The layout's root view must be a UmuButton or the cast
         * throws.
         */
        fun inflate3(@StyleRes style: Int, root: ViewGroup, attachToRoot: Boolean): UmuButton? {
            val layoutId = styleLayouts[style, -1]
            if (layoutId == -1) {
                return null
            }
            val button = LayoutInflater.from(root.context).inflate(layoutId, root, false) as UmuButton
            if (attachToRoot) {
                root.addView(button)
            }
            return button
        }

        /**
         * Returns false so the long click is not reported as consumed. The button's current text
         * becomes the tooltip only when TooltipPolicy allows it.
         */
        private fun showTooltipOnLongClick(button: UmuButton, view: View): Boolean {
            if (TooltipPolicy.shouldShowTooltip(button)) {
                TooltipCompat.setTooltipText(view, button.text)
            }
            return false
        }

        /**
         * Maps style ids to layout ids. Companion initializers run in textual order, so this is
         * declared before the init block to exist when entries are appended.
         */
        private val styleLayouts = SparseIntArray()


        /**
         * Only these eight styles can be inflated. Others, such as OutlinedButtonFilledBrand or
         * the INTERNAL styles, make inflate3 return null.
         */
        init {
            styleLayouts.append(
                R.style.ContainedButtonBigBrand,
                R.layout.button_contained_big_brand
            )
            styleLayouts.append(
                R.style.ContainedButtonSmallBrand,
                R.layout.button_contained_small_brand
            )
            styleLayouts.append(
                R.style.ContainedButtonSmallGrey,
                R.layout.button_contained_small_grey
            )
            styleLayouts.append(
                R.style.OutlinedButtonBigBrand,
                R.layout.button_outlined_big_brand
            )
            styleLayouts.append(
                R.style.OutlinedButtonBigGrey,
                R.layout.button_outlined_big_grey
            )
            styleLayouts.append(
                R.style.OutlinedButtonSmallBrand,
                R.layout.button_outlined_small_brand
            )
            styleLayouts.append(
                R.style.OutlinedButtonSmallGrey,
                R.layout.button_outlined_small_grey
            )
            styleLayouts.append(
                R.style.ContainedButtonFilledGrey,
                R.layout.button_contained_filled_grey
            )
        }
    }
}
