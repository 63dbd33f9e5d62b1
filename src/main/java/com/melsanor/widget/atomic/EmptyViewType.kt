/*
 * Lists the empty-state pictures. Each entry holds a normal drawable, another drawable and a dp
 * size. imageId picks one of the two drawables through a supplier that is shared by all entries.
 * init must run before imageId is first read, or the lateinit field throws. limitImageViewSize
 * turns the dp size into pixels and applies it to an ImageView.
 */
package com.melsanor.widget.atomic

import android.util.Size
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.callback3.Supplier2
import app.util.screen.DensityUtils
import android.content.Context
import com.melsanor.support.ui.R

enum class EmptyViewType(
    @DrawableRes private val emtpyImage: Int,
    @DrawableRes private val politicalCorrectEmptyImage: Int,
    private val sizeInDp: Size = Size(180, 180)
) {
    Empty1(
        R.drawable.empty_1,
        R.drawable.com_empty_1
    ),

    Empty2(
        R.drawable.empty_2,
        R.drawable.com_empty_2
    ),

    Empty3(
        R.drawable.empty_3,
        R.drawable.com_empty_3
    ),

    Empty4(
        R.drawable.empty_4,
        R.drawable.com_empty_4
    ),

    Empty5(
        R.drawable.empty_5,
        R.drawable.com_empty_5
    ),

    Empty6(
        R.drawable.empty_6,
        R.drawable.com_empty_6
    );

    @get:DrawableRes
    val imageId: Int
        get() = if (politicalCorrectGetter.callback() as Boolean) politicalCorrectEmptyImage else emtpyImage

    private fun getSizeInPx(context: Context): Size {
        return Size(
            DensityUtils.dpToPx(context, sizeInDp.width),
            DensityUtils.dpToPx(context, sizeInDp.height)
        )
    }

    /**
     * The image view must already have layout params. Setting them back asks for a new layout with
     * the pixel size, and FIT_CENTER keeps the picture's aspect ratio inside that box.
     */
    fun limitImageViewSize(imageView: ImageView) {
        val params = imageView.layoutParams
        val context = imageView.context
        val sizeInPx = getSizeInPx(context)
        params.height = sizeInPx.height
        params.width = sizeInPx.width
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = params
    }

    companion object {
        /**
         * One supplier is shared by all entries and is set through init.
         */
        private lateinit var politicalCorrectGetter: Supplier2

        @JvmStatic
        fun init(getter: Supplier2) {
            setPoliticalCorrectGetter(getter)
        }

        private fun setPoliticalCorrectGetter(politicalCorrectGetter: Supplier2) {
            this.politicalCorrectGetter = politicalCorrectGetter
        }
    }
}
