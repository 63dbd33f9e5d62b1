/*
 * Listener attached to the pre-signed cover load in CoverImageCallback. It only logs the model
 * string and returns false from both callbacks.
 */
package com.melsanor.adapter.item;

import android.graphics.drawable.Drawable;

import com.melsanor.support.log.UMULog;

import imageload.LoadListener;

public class CoverLoadLogListener implements LoadListener {

    public final CoverImageCallback parent;

    public CoverLoadLogListener(CoverImageCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public boolean onFailed(Exception e, String model) {
        UMULog.d("onException url： " + model);
        return false;
    }

    @Override
    public boolean onSuccess(Object resource, String model) {
        // The resource is cast to Drawable, so a load that yields any other type throws here.
        return logResourceReady((Drawable) resource, model);
    }

    public boolean logResourceReady(Drawable resource, String model) {
        UMULog.d("onResourceReady： " + model);
        UMULog.d("onResourceReady url： " + model);
        return false;
    }
}
