/*
 * Load listener that casts a successful result to Drawable and hands it to onImageReady. That hook
 * and onFailed both return false.
 */
package com.melsanor.homepage.homepage.component.banner.view;

import android.graphics.drawable.Drawable;

import imageload.LoadListener;

public class BannerImageListener implements LoadListener {
    private final BannerImageLoader loader;

    public BannerImageListener(BannerImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean onSuccess(Object object, String url) {
        // Assumes the loaded object is a Drawable; any other type throws ClassCastException.
        return onImageReady((Drawable) object, url);
    }

    @Override
    public boolean onFailed(Exception exception, String url) {
        return false;
    }

    public boolean onImageReady(Drawable drawable, String url) {
        return false;
    }
}
