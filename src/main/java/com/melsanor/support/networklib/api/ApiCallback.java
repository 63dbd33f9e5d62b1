/*
 * Listener for ApiExecute results: four required hooks, start, end, success and failure, plus
 * optional onToast, which shows a toast by default, and no-op errorCode and cancel.
 */
package com.melsanor.support.networklib.api;

import com.library.util.ToastUtil;

public abstract class ApiCallback {
	public abstract void start();
	public abstract void end();
	public abstract void success(String errorCode, String errorMessage, ApiObj apiObj);
	public abstract void failure(String errorCode, String errorMessage, String data);

	public void onToast(int errorCode, String toast) {
		ToastUtil.showText(toast);
	}

	public void errorCode(String errorCode) {

	}

	public void cancel() {

	}
}
