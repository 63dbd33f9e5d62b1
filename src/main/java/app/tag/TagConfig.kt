/*
 * Holds the settings for one tag drawn into text: its content, size, colours, spacing, gradient
 * and image values, and the text index where it goes. Every setting is a mutable field with a
 * default, and only the tag type identifies a config.
 */
package app.tag

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.ui.display.DimensionUtil
import com.view.text.config.Align
import com.view.text.config.Orientation
import com.view.text.config.Type

class TagConfig(val type: Type) {

    var width = 0
    var height = 0
    var text: String? = null
    var backgroundColor: Int? = null
    var background: Drawable? = null
    var paddingTop = 0
    var lineHeight = 0
    var alpha: Float? = null
    var strokeColor: Int? = null
    var cornerRadius: Int? = null
    var lineSpacing = 0f
    var marginTop: Int? = null
    var marginLeft = 0
    var marginRight = 0
    var marginBottom: Int? = null
    var dashWidth: Int? = null
    var dashGap = 0
    var textColor: Int? = null
    var borderColor: Int? = null
    var borderWidth = -1
    /**
     * Two dp is converted to pixels once per instance, so paddingStart and the three spacing
     * fields start out equal.
     */
    private val defaultSpacing: Float = DimensionUtil.dpToPx(2).toFloat()
    var paddingStart = defaultSpacing
    var spacingEnd = defaultSpacing
    var spacingBottom = defaultSpacing
    var spacingStart = defaultSpacing
    /**
     * Five dp in pixels is the starting value for both radius and strokeWidth.
     */
    private val defaultSize: Int = DimensionUtil.dpToPx(5)
    var radius = defaultSize
    var strokeWidth = defaultSize
    var shadowColor = Color.GRAY
    var gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    var gradientStartColor = Color.GRAY
    var orientation: Orientation = Orientation.LEFT
    var align: Align = Align.CENTER
    var bitmap: Bitmap? = null
    var label = ""
    var textSize = 0f
    var paddingLeft = 0
    var paddingRight = 0
    var imageWidth = 0
    var imageHeight = 0
    var imageResource = 0
    /** Index in the text where the tag goes. */
    var position = 0
    /**
     * Equality and hash code use only type, so two configs of the same type are equal even when
     * every other setting differs, and a set or map keeps one config per type.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is TagConfig && type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    /**
     * Only the type is printed, matching what equality compares.
     */
    override fun toString(): String {
        return "TagConfig(type=$type)"
    }
}
