/*
 * Fetches pages of hot courses for one category, with an optional sort, and shows them in a
 * fragment view. loadPage checks the view and category, builds the request map and passes it with
 * a callback to the ResultView in the inherited data field; getData returns a HotCourseLoader. The
 * callback appends or replaces items on success and clears them on error. onStart requests page 1
 * and loadMore requests later pages.
 */
package category.hot;

import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.mvp.FragmentResultView;
import app.mvp.ResultView;
import app.mvp.SuccessCallback2;
import com.component.homepage.api.model.CategoryModel;
import com.library.util.NumberUtil;
import com.melsanor.support.log.UMULog;
import com.library.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class CourseListPresenter extends BasePresenter {
	public CategoryModel category;
	public String sortOrder;
	public int pageSize;

	public CourseListPresenter(CategoryModel category, String sortOrder, int pageSize) {
		this.category = category;
		this.sortOrder = sortOrder;
		this.pageSize = pageSize;
	}

	@Override
	public ResultView getData() {
		return new HotCourseLoader();
	}

	public void loadPage(int page, String filter, final boolean isAppend) {
		// A missing view, category or category id stops the load. When a view exists its list is
		// cleared first, so a category without an id shows an empty list, not stale items.
		if (view == null || category == null || TextUtils.isEmpty(category.id)) {
			if (view != null) {
				((FragmentResultView) view).clearItems();
			}
			return;
		}

		((FragmentResultView) view).showLoading();
		HashMap param = new HashMap();
		param.put("channel", "category");
		param.put("sub_channel_id", category.id);
		param.put("module", "hot_course");
		param.put("is_filter_p", "1");
		param.put("is_filter_c", "1");
		// An empty or null sortOrder sends no extra filter. Otherwise the sort is parsed with
		// NumberUtil.parseInt, with 1 as its second argument, and sent as a JSON string: "2"
		// becomes {"sort":2}.
		if (!TextUtils.isEmpty(sortOrder)) {
			HashMap filterParams = new HashMap();
			filterParams.put("sort", NumberUtil.parseInt(sortOrder, 1));
			param.put("extra_filter_params", JsonUtil.getGsonInstance().toJson(filterParams));
		}
		param.put("size", String.valueOf(pageSize));
		param.put("page", String.valueOf(page));
		SuccessCallback2 cc = new SuccessCallback2() {

			@Override
			public void end() {

			}

			@Override
			public void success(Object data) {
				handleList((List) data);
			}

			// Items are only shown while the fragment is still attached
			public void handleList(List data) {
				if (view != null && (((FragmentResultView) view).getFragment() == null
						|| ((FragmentResultView) view).getFragment().isAdded())) {
					((FragmentResultView) view).hideLoading();
					((FragmentResultView) view).showItems(data, isAppend);
				}
			}

			@Override
			public void onError(String code, String msg) {
				if (view != null) {
					((FragmentResultView) view).hideLoading();
					((FragmentResultView) view).clearItems();
				}
			}
		};
		((ResultView) data).deliverResult(param, cc);

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart() {
		loadFirstPage();
	}

	public void loadMore(int nextPage, String filter) {
		UMULog.d(this + " loadMore: " + filter);
		// Pages above 1 append to the list; loadMore(1) replaces it.
		loadPage(nextPage, filter, nextPage > 1);
	}

	public void loadFirstPage() {
		loadPage(1, "", false);
	}

}
