/*
 * Holds the small recommend preview cell, used for the two-column grid. It forwards each
 * HomePageItem to its info view and ignores the position argument. The layout is inflated without
 * attaching it, so the RecyclerView can add the view itself.
 */
package com.melsanor.homepage.recommend.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homepage.item.HomePageItem
import com.melsanor.component.homepage.R
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoSmallPhoneItemView
import recommend.HomePageItemBinder

class HomePagePreviewItemSmallViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.homepage_recommend_detail_item_small,
            parent,
            false
        )
    ),
    HomePageItemBinder {


    private val infoView: HomePageInfoSmallPhoneItemView = itemView.findViewById(R.id.homepage_recommend_detail_info)

    override fun bind(position: Int, data: HomePageItem) {
        infoView.bind(data)
    }

}
