/*
 * Supplies paged home-page recommendations, 20 per page, for the current category and keyword; the
 * setters only change state, so they must run before loadPage for a request to use them.
 */
package homepage.recommend

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.homepage.homepage.component.recommend.model.HomePageRecommend
import com.melsanor.widget.recycle.model.PageResult
import io.reactivex.rxjava3.core.Observable
import listpage.PageModel

class HomePageRecommendDataSource : PageModel() {
  private var categoryId = 0
  private var keyword = ""

  override fun loadPage(page: Int): Observable<PageResult<HomePageInfo>> {
    return HomePageRecommend.getHomePageRecommend(categoryId, keyword, page, 20)
  }

  fun setKeyword(keyword: String) {
    this.keyword = keyword
  }

  fun setCategoryId(categoryId: Int) {
    this.categoryId = categoryId
  }
}
