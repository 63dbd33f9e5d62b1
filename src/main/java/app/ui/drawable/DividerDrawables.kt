/*
 * Builds a three-layer rounded divider: a full gray base, then a gray and a brand-colored layer,
 * each wrapped in a ClipDrawable that shows only a start-aligned share of the width set by its
 * level.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R
import themecolor.ThemeColorConfig

object DividerDrawables {

    fun createDividerDrawable(context: Context): Drawable {
        // 1.5dp in pixels, e.g. density 2.0 gives 3px; all eight array entries take it, an x and y
        // radius for each of the four corners.
        val radius = 1.5f * context.resources.displayMetrics.density
        val radiusArr = FloatArray(8) { radius }

        val grayDrawable1 = ShapeDrawable(RoundRectShape(radiusArr, null, null))
        grayDrawable1.paint.color = ContextCompat.getColor(context, R.color.line)

        val grayDrawable2 = ShapeDrawable(RoundRectShape(radiusArr, null, null))
        grayDrawable2.paint.color = ContextCompat.getColor(context, R.color.line)

        val primaryColorDrawable = ShapeDrawable(RoundRectShape(radiusArr, null, null))
        primaryColorDrawable.paint.color = ThemeColorConfig.getBrandNormalColor(context)

        // Clip levels run from 0 to 10000 and start at 0, so both clipped layers stay hidden until
        // a level is set; level 5000 shows the start half.
        return LayerDrawable(
            arrayOf(
                grayDrawable1,
                ClipDrawable(
                    grayDrawable2,
                    Gravity.START,
                    ClipDrawable.HORIZONTAL
                ),
                ClipDrawable(
                    primaryColorDrawable,
                    Gravity.START,
                    ClipDrawable.HORIZONTAL
                )
            )
        )
    }
}
