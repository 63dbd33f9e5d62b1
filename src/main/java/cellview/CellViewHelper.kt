/*
 * Shared binders for cell views: an arrow and an icon image, an optional divider layout, and the
 * split of one row's width between a title and a description. imageLoader must be assigned before
 * bindIcon is given a URL without an icon font.
 */
package cellview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melsanor.support.ui.R
import com.melsanor.widget.composite.cell.DividerType
import com.melsanor.widget.iconfont.UmuIconFont
import mathutil.MathUtil
import app.util.screen.DensityUtils

object CellViewHelper {
    /**
     * Reading this lateinit before it is assigned throws UninitializedPropertyAccessException.
     * That only happens from bindIcon's URL branch.
     */
    @JvmStatic
    lateinit var imageLoader: (Context, String, ImageView) -> Unit

    //iconfont
    @JvmStatic
    fun setArrowIcon(arrow: ImageView, isVisible: Boolean) {
        // Draws the details icon at 22dp in the Text3 color; visibility only toggles afterwards,
        // so a hidden arrow still holds the drawable.
        arrow.setImageDrawable(
            UmuIconFont.ViewDetails.asDrawable(
                arrow.context,
                DensityUtils.dpToPx(arrow.context, 22f),
                ContextCompat.getColor(arrow.context, R.color.Text3)
            )
        )
        arrow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun bindIcon(view: ImageView, iconFont: UmuIconFont?, iconUrl: String?) {
        // With neither source the view is hidden; when both are given, the icon font wins and the
        // URL is ignored.
        if (iconFont == null && iconUrl == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        if (iconFont != null) {
            view.setImageDrawable(
                iconFont.asDrawable(
                    view.context,
                    DensityUtils.dpToPx(view.context, 20f)
                )
            )
        } else if (iconUrl != null) {
            imageLoader.invoke(view.context, iconUrl, view)
        }
    }

    //分割线
    @JvmStatic
    fun inflateDivider(type: DividerType?, stub: ViewGroup) {
        // A null type hides the stub and stops. Otherwise the old divider is removed before
        // inflating, so repeated calls leave only one divider.
        if (type != null) {
            stub.visibility = View.VISIBLE
        } else {
            stub.visibility = View.GONE
        }

        if (type == null) return

        // This when has no else branch, so a new DividerType value needs its own layout here.
        val dividerId: Int = when (type) {
            DividerType.MIDDLE -> R.layout.cell_common_divider_middle
            DividerType.RIGHT -> R.layout.cell_common_divider_right
            DividerType.FULL -> R.layout.cell_common_divider_full
            DividerType.WIDE -> R.layout.cell_common_divider_wide
        }
        stub.removeAllViews()
        LayoutInflater.from(stub.context).inflate(dividerId, stub)
    }

    //文本
    @JvmStatic
    fun measureTextWidth(view: TextView): Float {
        // Gives the width in pixels using the view's current paint, so the text size and typeface
        // must be set before this is called.
        return view.paint.measureText(view.text, 0, view.text.length)
    }

    @JvmStatic
    fun layoutTitleAndDesc(title: TextView, desc: TextView, contentWidth: Int) {
        // With the description gone, both widths are left as they were.
        if (desc.visibility == View.GONE) return

        val maxDesc = DensityUtils.dpToPx(title.context, 123f)
        val gap = DensityUtils.dpToPx(title.context, 8f)
        var titleLen = measureTextWidth(title).toInt()
        var descLen = measureTextWidth(desc).toInt()
        // All widths are pixels; maxDesc is 123dp and gap is 8dp. Example with content 300,
        // maxDesc 123 and gap 8: if this test holds with desc 200, desc becomes 123 and title 169.
        // If it fails with title 100 and desc 200, desc gets 192. If it fails with desc 50, title
        // gets 242.
        if (titleLen > contentWidth - (MathUtil.atMost(descLen, maxDesc) + gap)) {
            if (descLen > maxDesc) {
                descLen = maxDesc
                titleLen = contentWidth - descLen - gap
            } else {
                titleLen = contentWidth - descLen - gap
            }
        } else {
            if (descLen > maxDesc) {
                descLen = contentWidth - titleLen - gap
            } else {
                titleLen = contentWidth - descLen - gap
            }
        }
        // Writes into the existing layoutParams, then requests layout so the new widths take
        // effect.
        title.layoutParams.width = titleLen
        desc.layoutParams.width = descLen
        title.requestLayout()
        desc.requestLayout()
    }


}
