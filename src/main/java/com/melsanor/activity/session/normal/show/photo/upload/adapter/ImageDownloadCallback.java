/*
 * Collects the result of a remote image load for ImageDownloadTask. A successful load's object is
 * cast to File and written into the one-slot array, which the task reads once getImageFile
 * returns.
 */
package com.melsanor.activity.session.normal.show.photo.upload.adapter;

import imageload.LoadListener;

import java.io.File;

public class ImageDownloadCallback implements LoadListener {
    private final ImageDownloadTask task;
    private final File[] files;

    public ImageDownloadCallback(ImageDownloadTask task, File[] files) {
        this.task = task;
        this.files = files;
    }

    @Override
    public boolean onFailed(Exception e, String s) {
        return false;
    }

    @Override
    public boolean onSuccess(Object o, String s) {
        return storeFile((File) o, s);
    }

    public boolean storeFile(File file, String url) {
        files[0] = file;
        return false;
    }
}
