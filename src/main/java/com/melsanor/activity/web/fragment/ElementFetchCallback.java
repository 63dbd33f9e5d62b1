/*
 * Drives the element-detail request that the web fragment starts. It shows the host activity's
 * progress bar on start and hides it on end. On failure it closes the activity. On success it
 * opens the preview of the element's parent group, when there is a parent id, and then closes the
 * activity.
 */
package com.melsanor.activity.web.fragment;

import android.text.TextUtils;

import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;

/**
 * Callback for fetching element details.
 */
public class ElementFetchCallback extends ApiCallback {
	public final UmuWebFragment fragment;
	public final ApiElementGet elementGet;

	public ElementFetchCallback(UmuWebFragment fragment, ApiElementGet elementGet) {
		this.fragment = fragment;
		this.elementGet = elementGet;
	}

	@Override
	public void end() {
		UmuWebFragment.getActivityForEnd(fragment).hideProgressBar();
	}

	@Override
	public void failure(String errorCode, String errorMessage, String errorType) {
		UmuWebFragment.getActivityForFailure(fragment).finish();
	}

	@Override
	public void start() {
		UmuWebFragment.getActivityForProgress(fragment).showProgressBar();
	}

	@Override
	public void success(String resultCode, String message, ApiObj apiObj) {
		// Reads the parent id from the request body object passed to the constructor, not from
		// apiObj; an empty or null id skips navigation but still finishes.
		String parentId = elementGet.element.parentId;
		if (!TextUtils.isEmpty(parentId)) {
			ActivityNavigator.goGroupDetailWithPreview(UmuWebFragment.getActivityForSuccess(fragment), parentId, true);
		}
		UmuWebFragment.getActivityForSuccessFinish(fragment).finish();
	}
}
