/*
 * Turns an icon-font glyph into a Drawable 22dp in size, converted to pixels for the context's
 * density.
 */
package app.navigation2

import android.content.Context
import android.graphics.drawable.Drawable
import app.util.screen.DensityUtils
import com.melsanor.widget.iconfont.UmuIconFont

/**
 * Font library convert to drawable
 */
fun UmuIconFont.toDrawable(context: Context): Drawable {
    return asDrawable(context, DensityUtils.dpToPx(context, 22f))
}
