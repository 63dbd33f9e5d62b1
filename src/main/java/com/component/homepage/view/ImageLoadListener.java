/*
 * Logs the outcome of one banner image load, success or failure, and returns false from both
 * callbacks.
 */
package com.component.homepage.view;

import android.graphics.drawable.Drawable;

import com.melsanor.support.log.UMULog;

import imageload.LoadListener;

public class ImageLoadListener implements LoadListener {
    private final ImageLoadCallback callback;
    private final String url;

    public ImageLoadListener(ImageLoadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public boolean onFailed(Exception e, String model) {
        UMULog.d("onException： " + e.getMessage());
        UMULog.d("onException url： " + model);
        return false;
    }

    @Override
    public boolean onSuccess(Object resource, String model) {
        // Casts the loaded resource to Drawable, so a result of any other type throws
        // ClassCastException.
        return onResourceReady((Drawable) resource, model);
    }

    public boolean onResourceReady(Drawable resource, String model) {
        // url is the address this load started with, while model is whatever the loader reports
        // back.
        UMULog.d("onResourceReady： " + url);
        UMULog.d("onResourceReady url： " + model);
        return false;
    }
}
