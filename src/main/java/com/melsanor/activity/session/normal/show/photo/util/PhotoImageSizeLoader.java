/*
 * Finds an image's pixel size by decoding it as a bitmap with Glide and reporting the width and
 * height to a callback; the photo binder uses this when stored dimensions are zero.
 */
package com.melsanor.activity.session.normal.show.photo.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class PhotoImageSizeLoader {

	public interface OnSizeLoadedListener {
		void onSizeLoaded(int width, int height);
	}

	/**
	 * Returns without loading when the callback is null. The callback runs only when the bitmap is
	 * ready; failures produce no call.
	 */
	public static void loadImageSize(Context context, String imageUrl, OnSizeLoadedListener callback) {
		if (callback == null) return;

		Glide.with(context)
				.asBitmap()
				.load(imageUrl)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						notifySize(resource, transition);
					}

					private void notifySize(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						callback.onSizeLoaded(resource.getWidth(), resource.getHeight());
					}
				});
	}
}
