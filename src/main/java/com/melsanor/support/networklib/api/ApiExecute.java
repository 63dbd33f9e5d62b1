/*
 * Runs one or more ApiObj requests in order on an AsyncTask worker and reports the outcome to an
 * ApiCallback on the thread that built the task. onPreExecute checks connectivity and calls
 * start(); doInBackground builds an OkHttp Call per request through ApiRequest and executes it
 * synchronously; responseFormat parses each JSON reply and routes it to the private success,
 * failure, errorCode, onToast and setToken helpers, which post to the Handler. The isCallback and
 * hasFailure flags, shared by the loop and those helpers, decide which request's result is
 * reported. onPostExecute or onCancelled then calls end().
 */
package com.melsanor.support.networklib.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.library.base.XApplication;
import com.library.util.NetworkUtil;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import app.network.ResponseDataParser;
import network.VersionConfig;

public class ApiExecute extends AsyncTask<ApiObj, Integer, ApiObj> {

	private final boolean mustAllSuccess;
	private final String TAG = "ApiExecute";
	private ApiCallback apiCallback;

	/**
	 * True while the request being processed is the last one; it gates success, errorCode and,
	 * without mustAllSuccess, failure.
	 */
	private volatile boolean isCallback;//默认false

	/**
	 * Set by requestPotion so that a token is delivered even from a request that is not the last.
	 */
	private volatile boolean tag = false;

	private Handler handler;
	/**
	 * Set only when a failure is actually posted; in mustAllSuccess mode it then suppresses later
	 * failures and the final success.
	 */
	private boolean hasFailure = false; //如果有任意一个失败就会为true

	public ApiExecute(boolean mustAllSuccess) {
		this.mustAllSuccess = mustAllSuccess;
		// new Handler() binds to the constructing thread's Looper, so every callback is posted
		// back to that thread, and a thread without a Looper cannot build this task.
		this.handler = new Handler();
	}

	public ApiExecute callback(ApiCallback apiCallback) {
		this.apiCallback = apiCallback;
		return this;
	}

	public ApiExecute tag(boolean flag) {
		tag = flag;
		return this;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		Context context = XApplication.getInstance();
		// A connected type of -1 means no connection: the task toasts, reports failure and cancels
		// itself, so start() is never called and onCancelled sends end() and cancel().
		if (NetworkUtil.getConnectedType(context) == -1) {
			String errMsg = context.getString(R.string.Connection_Error);
			onToast(0, errMsg);
			if (apiCallback != null) {
				apiCallback.failure("", errMsg, "");
			}
			cancel(true);
		} else {
			if (apiCallback != null) {
				apiCallback.start();
			}
		}
	}

	@Override
	public ApiObj doInBackground(ApiObj... apiObjs) {
		if (apiObjs != null && apiObjs.length >= 1) {

			ApiObj targetObj = null;

			int count = apiObjs.length;

			// Requests run one after another on the worker thread, each waiting for the previous
			// response.
			for (ApiObj object : apiObjs) {

				final ApiObj obj = object;

				targetObj = obj;

				Call call = null;

				switch (obj.httpType) {
					case ApiObj.HttpType.GET:
						call = obj.apiBody != null ? ApiRequest.get(obj.url, obj.apiBody.getBody()) : ApiRequest.get(obj.url);
						break;
					case ApiObj.HttpType.POST:
						// Returning early here skips success and failure, but onPostExecute still
						// sends end().
						if (obj.apiBody == null) {
							Log.e(TAG, "httpBody != null");
							return obj;
						}

						call = obj.apiBody.getJson() != null ? ApiRequest.post(obj.url, obj.apiBody.getJson()) : ApiRequest.post(obj.url, obj.apiBody.getBody());
						break;
					case ApiObj.HttpType.DELETE:
						call = obj.apiBody != null ? ApiRequest.delete(obj.url, obj.apiBody.getBody()) : ApiRequest.delete(obj.url);
						break;
					default:
						Log.e(TAG, "httpType = get or httpType = post");
						return obj;
				}

				// With 3 requests count goes 3 to 2, 1, 0, so only the third sets isCallback true.
				isCallback = --count == 0; //只有最后一个能回调

				try {
					Response response = call.execute();
					responseFormat(response, obj);
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException stops the loop and reports a failure, and onPostExecute
					// still calls end().
					isCallback = true;
					failure("", XApplication.getInstance().getString(R.string.Connection_Error), "");
					break;
				}
			}

			return targetObj;
		} else {
			return null;
		}
	}

	private void onToast(final int code, final String toast) {
		if (apiCallback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					apiCallback.onToast(code, toast);
				}
			});
		}
	}

	/**
	 * Without mustAllSuccess, a success is posted for the last request even if earlier ones
	 * failed; with it, any earlier reported failure suppresses the success.
	 */
	private synchronized void success(final String errorCode, final String errorMessage, final ApiObj apiObj) {
		if (apiCallback != null && isCallback) {
			if (!(mustAllSuccess && hasFailure)) { //不要求全部成功，或者还没有失败，那么就回调成功
				handler.post(new Runnable() {
					@Override
					public void run() {
						apiCallback.success(errorCode, errorMessage, apiObj);
					}
				});
			}
		}
	}

	private synchronized void failure(final String errorCode, final String errorMessage, final String data) {
		if (apiCallback != null) {
			// Example with 3 requests where the second fails: with mustAllSuccess the failure is
			// posted at once and later results are dropped; without it the failure is dropped
			// because isCallback is still false.
			if (mustAllSuccess && !hasFailure // 必须全部成功的状态下，失败没有回调过，那么也回调
					|| !mustAllSuccess && isCallback //不必须全部成功，那么直接最后一个回调
					) {
				hasFailure = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						apiCallback.failure(errorCode, errorMessage, data);
					}
				});
			}
		}
	}

	private void errorCode(final String errorCode) {
		if (apiCallback != null && isCallback) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					apiCallback.errorCode(errorCode);
				}
			});
		}
	}

	/**
	 * 接口返回信息格式化
	 *
	 * @param response 接口返回
	 */
	private void responseFormat(Response response, final ApiObj apiObj) {
		// A non-2xx reply closes the response, toasts service_error and reports failure.
		if (response.isSuccessful()) {
			String responseString = null;
			try {
				responseString = response.body().string();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (VersionConfig.provider.isDebug()) {
				Log.v("HTTP", responseString);
			}
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				String token = jsonObject.optString("token");

				String errorCode = jsonObject.optString("error_code");
				String errorMessage = jsonObject.optString("error_message");
				final String dataJson = ResponseDataParser.parse(jsonObject.optString("data"));

				// error and errno fill in when error_message or error_code are empty.
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = jsonObject.optString("error");
				}

				if (TextUtils.isEmpty(errorCode)) {
					errorCode = jsonObject.optString("errno");
				}

				// resolvingType picks the branch: 4 stores the data in apiBody, passes the token
				// and reports success; 2 reports only the error code; 3 toasts then reports
				// failure; 5 reports failure; any other value reports nothing.
				int responseType = ErrorState.resolvingType(responseString);
				final String finalErrorCode = errorCode;
				final String finalErrorMessage = errorMessage;

				switch (responseType) {
					case 4:
						if (apiObj != null && apiObj.apiBody != null) {
							apiObj.apiBody.setResult(dataJson);
						}
						setToken(token);
						success(finalErrorCode, finalErrorMessage, apiObj);
						break;
					case 2:
						errorCode(finalErrorCode);
						break;
					case 3:
						onToast(NumberUtil.parseInt(finalErrorCode), finalErrorMessage);
						// falls through: show the toast, then report the failure
					case 5:
						failure(finalErrorCode, finalErrorMessage, dataJson);
						break;
					default:
						break;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				// Any exception from parsing or dispatching reports failure with the raw response
				// text as data.
				failure("", "Json format failure", responseString);
			}
		} else {
			response.close();
			String errorMessage = XApplication.getInstance().getString(R.string.service_error);
			onToast(0, errorMessage);

			failure("", errorMessage, "");
		}
	}

	private void setToken(final String tokenValue) {
		// Posted for the last request or when tag is set, and only delivered if the callback is an
		// ApiTokenCallback.
		if (apiCallback != null && (isCallback || tag)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (apiCallback instanceof ApiTokenCallback) {
						((ApiTokenCallback) apiCallback).setToken(tokenValue);
					}
				}
			});
		}
	}

	@Override
	public void onPostExecute(ApiObj apiResponse) {
		super.onPostExecute(apiResponse);

		// end() follows every completed run, whatever was reported before it.
		if (apiCallback != null) {
			apiCallback.end();
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (apiCallback != null) {
			apiCallback.end();
			apiCallback.cancel();
		}
	}

}
