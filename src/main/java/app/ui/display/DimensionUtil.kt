/*
 * Converts dp to pixels using the system display density, adding 0.5 before truncating.
 */
package app.ui.display

import android.content.res.Resources

fun Number.dpToPx(): Int {
    val value = this
    val scale = Resources.getSystem().displayMetrics.density
    return (value.toFloat() * scale + 0.5).toInt()
}
