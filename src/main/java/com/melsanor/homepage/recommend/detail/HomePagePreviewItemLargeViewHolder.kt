/*
 * Holds the large recommend preview cell and forwards each HomePageItem to its info view. The
 * layout is inflated without attaching it, so the RecyclerView can add the view itself.
 */
package com.melsanor.homepage.recommend.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homepage.item.HomePageItem
import com.melsanor.component.homepage.R
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoLargePhoneItemView
import recommend.HomePageItemBinder

class HomePagePreviewItemLargeViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.homepage_recommend_detail_item_large,
            parent,
            false
        )
    ),
    HomePageItemBinder {


    private val infoView: HomePageInfoLargePhoneItemView =
        itemView.findViewById(R.id.homepage_recommend_detail_info)

    override fun bind(position: Int, data: HomePageItem) {
        // Only the first row uses the compact top margin, and every other position resets it to
        // false.
        infoView.setCompactTopMargin(position == 0)
        infoView.bind(data)
    }

}
