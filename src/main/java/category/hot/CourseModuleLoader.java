package category.hot;

import app.mvp.ResultView;
import app.mvp.SuccessCallback2;
import com.component.homepage.api.hot.HotSessionApi;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.HashMap;

/**
 * Loads the hot_session sessions of a category page: sends one HotSessionApi request per call and forwards its end, failure and success to the
 * callback. A null callback is allowed, and the request still runs.
 */
public class CourseModuleLoader implements ResultView {

	@Override
	public void deliverResult(HashMap param, SuccessCallback2 callback) {
		HotSessionApi api = new HotSessionApi();
		api.params = param;
		ApiObj apiObj = api.buildApiObj();
		ApiAgent.request(apiObj, new ApiCallback() {
			@Override
			public void start() {

			}

			@Override
			public void end() {
				if (callback != null) {
					callback.end();
				}
			}

			@Override
			public void failure(String code, String msg, String reqId) {
				if (callback != null) {
					callback.onError(code, msg);
				}
			}

			@Override
			public void success(String s, String reqId, ApiObj data) {
				if (callback != null) {
					// Delivers api.contents from this call's own api object, not the s or data
					// arguments.
					callback.success(api.contents);
				}
			}
		});
	}
}
