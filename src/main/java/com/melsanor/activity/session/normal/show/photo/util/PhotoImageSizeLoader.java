package com.melsanor.activity.session.normal.show.photo.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;

import r0.h_2;
import image.encode.b_2;

public abstract class PhotoImageSizeLoader {

	public interface OnSizeLoadedListener {
		void onSizeLoaded(int width, int height);
	}

	/**
	 * A null callback returns before any load starts. Otherwise the callback receives the loaded
	 * bitmap's pixel width and height.
	 */
	public static void loadImageSize(Context context, String imageUrl, OnSizeLoadedListener callback) {
		if (callback == null) return;

		c_2.t(context)
				.i()
				.P0(imageUrl)
				.G0(new h_2() {
					@Override
					public void f(@NonNull Object resource, @Nullable b_2 transition) {
						notifySize((Bitmap) resource, transition);
					}

					private void notifySize(Bitmap resource, @Nullable b_2 transition) {
						callback.onSizeLoaded(resource.getWidth(), resource.getHeight());
					}
				});
	}
}
