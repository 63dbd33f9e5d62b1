/*
 * Requests points for an id and reports the outcome through a PointsCallback. start fires before
 * subscribing. A bean goes to onSuccess and a null bean to empty; an error calls failure and then
 * prints the stack trace; completion calls end. Under RxJava's contract, completion does not
 * follow an error, so end is not called after failure.
 */
package app.points;

import android.text.TextUtils;

import com.melsanor.bean.UmuPointsBean;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

public class PointsManager {
	public String tag = "ZenvoRioManager";

	public void requestPoints(String id, final PointsCallback callback) {
		// A null or empty id is sent as an empty string rather than rejected.
		if (TextUtils.isEmpty(id)) id = "";
		// This local shadows the tag field; the request uses the id, never the field set by
		// setTag.
		final String tag = id;
		callback.start();
		UmuPointsBean.Companion.request(tag).subscribe(new NoOpConsumer() {
			public void onPoints(UmuPointsBean bean) {
				if (bean != null)
					callback.onSuccess(bean);
				else {
					callback.empty();
				}
			}

			@Override
			public void accept(Object o) {
				// Casts each emitted value to UmuPointsBean, so any other type throws
				// ClassCastException.
				onPoints((UmuPointsBean) o);
			}
		}, new FailureConsumer() {
			@Override
			public boolean onInterceptHandleException(ErrorInfoBean error) {
				callback.failure();
				return super.onInterceptHandleException(error);
			}
		}, new BaseConsumer() {
			@Override
			public void run() {
				callback.end();
			}
		});
	}

	public PointsManager setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public interface PointsCallback {
		void onSuccess(UmuPointsBean data);

		void empty();

		void failure();

		void start();

		void end();

	}
}
