/*
 * Sends image-load results back to a BaseImageShareActivity. On success it stores the drawable as
 * the share source and turns on long-press sharing of shareImage. On failure it does nothing.
 */
package com.melsanor.activity.expand.preview;

import android.graphics.drawable.Drawable;
import android.view.View;

import imageload.LoadListener;

/**
 * 图片加载监听
 */
public class ImageLoadListener implements LoadListener {
	public final BaseImageShareActivity activity;

	public ImageLoadListener(BaseImageShareActivity activity) {
		this.activity = activity;
	}

	public boolean onImageReady(Drawable drawable, String model) {
		BaseImageShareActivity.setShareDrawable(activity, drawable);
		//长按分享
		activity.shareImage.setOnLongClickListener(this::onLongClick);
		return false;
	}

	public final boolean onLongClick(View v) {
		BaseImageShareActivity.triggerShare(activity);
		return false;
	}

	@Override
	public boolean onSuccess(Object resource, String model) {
		// The loaded resource is cast to Drawable.
		return onImageReady((Drawable) resource, model);
	}

	@Override
	public boolean onFailed(Exception e, String model) {
		return false;
	}
}
