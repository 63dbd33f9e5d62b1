/*
 * Listener for the cover loads that PreSignedUrlTask starts; it only logs. A failure logs the
 * exception message and the URI. A success casts the result to a Drawable and logs the URI twice.
 * Both paths return false and leave the view untouched here.
 */
package com.melsanor.adapter.item.group;

import android.graphics.drawable.Drawable;

import com.melsanor.support.log.UMULog;

import imageload.LoadListener;

/**
 * 图片加载回调，仅记录日志
 */
public class ImageLoadCallback implements LoadListener {
	public final PreSignedUrlTask preSignedUrlTask;

	public ImageLoadCallback(PreSignedUrlTask preSignedUrlTask) {
		this.preSignedUrlTask = preSignedUrlTask;
	}

	@Override
	public boolean onFailed(Exception e, String uri) {
		UMULog.d("GroupEBItem", "onException： " + e.getMessage());
		UMULog.d("GroupEBItem", "onException url： " + uri);
		return false;
	}

	@Override
	public boolean onSuccess(Object object, String uri) {
		Drawable d = (Drawable) object;
		return onResourceReady(d, uri);
	}

	public boolean onResourceReady(Drawable resource, String model) {
		UMULog.d("GroupEBItem", "onResourceReady： " + model);
		UMULog.d("GroupEBItem", "onResourceReady url： " + model);
		return false;
	}
}
