/*
 * Supplies the list cells for the recommend preview. For view type 100, layoutType picks the cell:
 * 1 gives the large holder, 2 the small one, and 3 the list one. Any other layoutType throws. All
 * other view types are created by the base adapter. Binding casts each item to HomePageItem for
 * holders that implement HomePageItemBinder and leaves the rest to the base class.
 */
package com.melsanor.homepage.recommend.detail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homepage.item.HomePageItem
import com.melsanor.exception.UnreachableException
import com.melsanor.widget.recycle.SimpleListPageAdapter
import recommend.HomePageItemBinder

class HomePagePreviewAdapterNeo(
    context: Context,
    private val layoutType: Int
) : SimpleListPageAdapter(context) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomePageItemBinder) {
            @Suppress("UNCHECKED_CAST")
            val data = items[position] as HomePageItem
            holder.bind(position, data)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            100 -> {
                when(layoutType){
                    1 -> {
                        HomePagePreviewItemLargeViewHolder(parent)
                    }
                    2 -> {
                        HomePagePreviewItemSmallViewHolder(parent)
                    }
                    3 -> {
                        HomePagePreviewItemListViewHolder(parent)
                    }
                    else ->{
                        // Only layout types 1 to 3 are valid for item cells.
                        throw UnreachableException()
                    }
                }
            }
            else -> {
                createItemViewHolder(parent, viewType)
            }
        }
    }

}
