package homepage.recommend

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.homepage.homepage.component.recommend.model.HomePageRecommend
import com.melsanor.widget.recycle.model.PageResult
import lw.e
import recycler.PageModel

class HomePageRecommendDataSource : PageModel<HomePageInfo>() {
  private var categoryId = 0
  private var keyword = ""

  override fun requestPage(page: Int): e<PageResult<HomePageInfo>> {
    // Each page asks for 20 items with the current category and keyword, so set these before
    // requesting.
    return HomePageRecommend.getHomePageRecommend(categoryId, keyword, page, 20)
  }

  fun setKeyword(keyword: String) {
    this.keyword = keyword
  }

  fun setCategoryId(categoryId: Int) {
    this.categoryId = categoryId
  }
}
