/*
 * Fetches pages of hot comments for one category and hands them to a fragment view. loadPage puts
 * the category id, module, page and pageSize into a parameter map and gives it, with a callback,
 * to the ResultView in the inherited data field; getData returns a HotCommentLoader. The callback
 * shows the items, or clears them on failure. onStart starts at page 1 and loadMore asks for later
 * pages.
 */
package category.hot;

import app.mvp.BasePresenter;
import app.mvp.FragmentResultView;
import app.mvp.ResultView;
import app.mvp.SuccessCallback2;
import com.component.homepage.api.model.CategoryModel;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;
import java.util.List;

public class CommentListPresenter extends BasePresenter {
	public CategoryModel category;
	public int pageSize;

	public CommentListPresenter(CategoryModel category, int pageSize) {
		this.category = category;
		this.pageSize = pageSize;
	}

	@Override
	public ResultView getData() {
		return new HotCommentLoader();
	}

	/**
	 * A missing view stops the load before the loader appears. The page number and page size are
	 * sent as strings, so page 2 with pageSize 10 sends "2" and "10".
	 */
	public void loadPage(int page, String filter, final boolean isAppend) {
		if (view == null) {
			return;
		}
		((FragmentResultView) view).showLoading();
		HashMap param = new HashMap();
		param.put("channel", "category");
		param.put("sub_channel_id", category.id);
		param.put("module", "hot_comment");
		param.put("is_filter_p", "1");
		param.put("is_filter_c", "1");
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
		// isAppend is true only for pages above 1, so loadMore(1) replaces the shown items.
		loadPage(nextPage, filter, nextPage > 1);
	}

	public void loadFirstPage() {
		loadPage(1, "", false);
	}

}
