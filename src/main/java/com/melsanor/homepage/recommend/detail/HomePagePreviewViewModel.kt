/*
 * Backs the recommend preview list with a recommend data source and maps each HomePageInfo to a
 * HomePageItem. It also stores the show type chosen by the activity, which the fragment reads
 * back.
 */
package com.melsanor.homepage.recommend.detail

import app.homepage.item.HomePageItem
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.widget.recycle.SimpleListPageViewModel
import homepage.recommend.HomePageRecommendDataSource

class HomePagePreviewViewModel : SimpleListPageViewModel<HomePageInfo, HomePageRecommendDataSource, HomePageItem>(
    HomePageRecommendDataSource()
) {

    private var showType = 1

    override fun toItemModel(data: HomePageInfo): HomePageItem {
        // Every item is created with its second argument set to true.
        return  HomePageItem(data, true)
    }

    fun getShowType(): Int {
        return showType
    }

    fun loadData(objId: String, objType: Int) {
        // The object id is used as the keyword and the object type as the category id of the base
        // class's model.
        model.setKeyword(objId)
        model.setCategoryId(objType)
    }

    fun setShowType(showType : Int){
        this.showType = showType
    }

}
