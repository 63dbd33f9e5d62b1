/*
 * Runs a parameter map through CategoryListApi and ApiAgent and forwards end, failure and success
 * to a SuccessCallback2.
 */
package category.hot;

import app.mvp.ResultView;
import app.mvp.SuccessCallback2;
import com.component.homepage.api.hot.CategoryListApi;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

public class HotFeedLoader implements ResultView {
	@Override
	public void deliverResult(HashMap param, SuccessCallback2 callback) {
		CategoryListApi api = new CategoryListApi();
		api.params = param;
		ApiObj apiObj = api.buildApiObj();
		ApiAgent.request(apiObj, new ApiCallback() {
			@Override
			public void start() {

			}

			@Override
			public void end() {
				callback.end();
			}

			@Override
			public void failure(String code, String msg, String reqId) {
				if (callback != null) {
					callback.onError(code, msg);
				}
			}

			@Override
			public void success(String s, String reqId, ApiObj data) {
				callback.success(api.contents);
			}
		});
	}
}
