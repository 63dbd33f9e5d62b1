/*
 * Holds the list-style recommend preview cell and passes each HomePageItem straight to its info
 * view. The position argument is ignored. The layout is inflated without attaching it, so the
 * RecyclerView can add the view itself.
 */
package com.melsanor.homepage.recommend.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homepage.item.HomePageItem
import com.melsanor.component.homepage.R
import com.melsanor.homepage.homepage.component.common.view.HomePageInfoListPhoneItemView
import recommend.HomePageItemBinder

class HomePagePreviewItemListViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.homepage_recommend_detail_item_list,
            parent,
            false
        )
    ),
    HomePageItemBinder {


    private val infoView: HomePageInfoListPhoneItemView =
        itemView.findViewById(R.id.homepage_recommend_detail_info)

    override fun bind(position: Int, data: HomePageItem) {
        infoView.bind(data)
    }

}
