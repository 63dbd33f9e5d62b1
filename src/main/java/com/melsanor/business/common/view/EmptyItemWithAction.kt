/*
 * A RecyclerView view holder for an empty-state row, inflating a fullscreen or regular layout and
 * filling its image, title, description and action button from an EmptyItemConfig. bind sets the
 * image resource, clears any Glide URL tag on the view, and then sizes the image either through
 * the content type's own limit or from an explicit dp size. The description and the button are
 * shown or hidden on every bind, so a recycled holder never keeps the previous row's visibility.
 */
package com.melsanor.business.common.view

import android.text.method.LinkMovementMethod
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.emptyview.EmptyItemConfig
import app.util.screen.DensityUtils
import com.melsanor.business.common.R
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.atomic.button.UmuButton
import image.glide.GlideUtil

class EmptyItemWithAction(parent: ViewGroup, fullscreen: Boolean) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        if (fullscreen) R.layout.empty_item_with_action_fullscreen else R.layout.empty_item_with_action,
        parent,
        false
    )
) {

    val image: ImageView = itemView.findViewById(R.id.empty_image)
    val title: UmuTextView = itemView.findViewById(R.id.empty_title)
    val description: UmuTextView = itemView.findViewById(R.id.empty_desc)
    val actionButton: UmuButton = itemView.findViewById(R.id.empty_action)

    /**
     * For example, Size(120, 80) gives a height of 120dp and a width of 80dp, each converted to
     * pixels for the image's context.
     */
    private fun applyImageSize(imageSize: Size) {
        // 注意：此处宽高交叉赋值
        val layoutParams = image.layoutParams
        layoutParams.height = DensityUtils.dpToPx(image.context, imageSize.width)
        layoutParams.width = DensityUtils.dpToPx(image.context, imageSize.height)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.layoutParams = layoutParams
    }

    fun bind(config: EmptyItemConfig): EmptyItemWithAction {
        image.setImageResource(config.type.imageId)
        GlideUtil.clearImageUrlTag(image)
        val imageSize = config.imageSize
        if (imageSize == null) {
            val contentType = config.type
            contentType.limitImageViewSize(image)
        } else {
            applyImageSize(imageSize)
        }
        title.text = config.title
        // LinkMovementMethod makes link spans in the description clickable.
        if (!config.desc.isNullOrEmpty()) {
            description.visibility = View.VISIBLE
            description.text = config.desc
            description.movementMethod = LinkMovementMethod.getInstance()
        } else {
            description.visibility = View.GONE
        }
        // A title without a click action, or an action without a title, hides the button.
        if (!config.actionTitle.isNullOrEmpty() && config.onClickAction != null) {
            actionButton.visibility = View.VISIBLE
            actionButton.text = config.actionTitle
            actionButton.setOnClickListener(config.onClickAction)
        } else {
            actionButton.visibility = View.GONE
        }
        // Returns the holder so bind can be chained right after construction.
        return this
    }

}
