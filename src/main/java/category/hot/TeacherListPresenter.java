package category.hot;

import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.mvp.FragmentResultView;
import app.mvp.ResultView;
import app.mvp.SuccessCallback2;
import com.component.homepage.api.model.CategoryModel;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;
import java.util.List;

/**
 * Pages the influence_teacher items (recommended teachers) of one category through
 * ShopModuleLoader, as CourseListPresenter pages its courses.
 */
public class TeacherListPresenter extends BasePresenter {
	public CategoryModel category;
	public int pageSize;

	public TeacherListPresenter(CategoryModel category, int pageSize) {
		this.category = category;
		this.pageSize = pageSize;
	}

	@Override
	public ResultView getData() {
		return new ShopModuleLoader();
	}

	public void loadPage(int page, final boolean isAppend) {
		// A null category or an empty id clears the list and sends no request.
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
		param.put("module", "influence_teacher");
		param.put("is_filter_p", "1");
		param.put("is_filter_c", "1");
		param.put("size", String.valueOf(pageSize));
		param.put("page", String.valueOf(page));
		((ResultView) data).deliverResult(param, new SuccessCallback2() {
			@Override
			public void end() {
			}

			@Override
			public void success(Object result) {
				if (view != null && (((FragmentResultView) view).getFragment() == null
						|| ((FragmentResultView) view).getFragment().isAdded())) {
					((FragmentResultView) view).hideLoading();
					((FragmentResultView) view).showItems((List) result, isAppend);
				}
			}

			@Override
			public void onError(String code, String msg) {
				if (view != null) {
					((FragmentResultView) view).hideLoading();
					((FragmentResultView) view).clearItems();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
		loadFirstPage();
	}

	public void loadMore(int nextPage, String lastId) {
		UMULog.d(this + " loadMore: " + lastId);
		loadPage(nextPage, nextPage > 1);
	}

	public void loadFirstPage() {
		loadPage(1, false);
	}
}
