/*
 * Receives the result of presigning a cover image URL and moves the image load onto the UI thread
 * of the item's activity. A result posts PreSignedUrlTask with the signed path and config id.
 * onFinish posts CoverDisplayTask, which loads the unsigned coverUrl instead.
 */
package com.melsanor.adapter.item.group;

import com.melsanor.business.source.auth.ResultCallback;

/**
 * 封面图地址授权回调
 */
public class CoverAuthCallback implements ResultCallback<String, String> {
	public final GroupElementBaseItem item;
	public final String coverUrl;

	public CoverAuthCallback(GroupElementBaseItem item, String coverUrl) {
		this.item = item;
		this.coverUrl = coverUrl;
	}

	@Override
	public void onResult(String path, String configId) {
		this.onSuccess(path, configId);
	}

	@Override
	public void onFinish() {
		GroupElementBaseItem.getActivityForAuth(item).runOnUiThread(new CoverDisplayTask(this));
	}

	public void onSuccess(String path, String configId) {
		GroupElementBaseItem.getActivityForUi(item).runOnUiThread(new PreSignedUrlTask(this, path, configId));
	}
}
