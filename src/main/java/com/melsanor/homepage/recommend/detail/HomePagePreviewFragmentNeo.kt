/*
 * Shows the recommend preview list and takes its data from the view model shared with the host
 * activity. The show type stored there decides the layout: type 2 is a two-column grid with item
 * spacing, and any other type is a vertical list. The same value is passed to the adapter as its
 * layout type.
 */
package com.melsanor.homepage.recommend.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homepage.item.HomePageItem
import app.util.screen.DensityUtils
import com.melsanor.business.widget.recycle.SpacesItemDecoration
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.widget.recycle.SimpleListPageAdapter
import com.melsanor.widget.recycle.SimpleListPageFragment
import homepage.recommend.HomePageRecommendDataSource

class HomePagePreviewFragmentNeo :
    SimpleListPageFragment<HomePageInfo, HomePageRecommendDataSource, HomePageItem, HomePagePreviewViewModel>() {

    fun getShowType(): Int {
        // This reads from the activity-scoped view model, so it can only be called while the
        // fragment is attached.
        return ViewModelProvider(requireActivity())[HomePagePreviewViewModel::class.java].getShowType()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The shared instance is assigned as soon as the fragment attaches, before its view or
        // adapter is created.
        this.viewModel =
            ViewModelProvider(requireActivity())[HomePagePreviewViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (getShowType() == 2) {
            // Spacing between the items of the two-column grid
            val spaceW = DensityUtils.dpToPx(activity, 16f)
            // This gives a 16dp gap for two columns, matching the span count in
            // createLayoutManager.
            recyclerView.addItemDecoration(SpacesItemDecoration(spaceW, 2))
        }
    }

    override fun createAdapter(context: Context): SimpleListPageAdapter {
        // The show type doubles as the adapter's layout type, so 1, 2 and 3 map to the large,
        // small and list cells.
        return HomePagePreviewAdapterNeo(context, getShowType())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (getShowType() == 2) {
            GridLayoutManager(activity, 2)
        } else {
            LinearLayoutManager(activity)
        }
    }

}
