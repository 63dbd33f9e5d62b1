/*
 * Fetches a remote photo to a local file on a background thread and then hands it to the cropper.
 * run asks the gateway for the image and passes an ImageDownloadCallback that fills a one-slot
 * array. If a file is there when the call returns, a CropStartTask carrying this task's position
 * and aspect parameters is posted to the activity's handler.
 */
package com.melsanor.activity.session.normal.show.photo.upload.adapter;

import android.net.Uri;

import com.melsanor.business.common.model.ImageBannerParam;

import java.io.File;

import app.source.AuthGatewayFactory;

public class ImageDownloadTask implements Runnable {
    final UploadPhotoAdapter adapter;
    final String imageUrl;
    final int position;
    final ImageBannerParam param;


    public ImageDownloadTask(UploadPhotoAdapter activity, String imageUrl, int position, ImageBannerParam param) {
        this.adapter = activity;
        this.imageUrl = imageUrl;
        this.position = position;
        this.param = param;
    }

    @Override
    public void run() {
        // The single-slot array lets the separate callback object pass the file back to this
        // method.
        final File[] files = {null};
        try {
            AuthGatewayFactory.create().getImageFile(UploadPhotoAdapter.getActivity(adapter), imageUrl,
                    100, 100,
                    null,
                    new ImageDownloadCallback(this, files));
        } catch (Exception e) {
            e.printStackTrace();

        }

        // This is read right after getImageFile returns. If the call threw, or the callback had
        // not stored a file by then, no crop is started.
        final File f = files[0];
        if (f != null) {
            Uri uri = Uri.fromFile(f);
            if (UploadPhotoAdapter.getActivity(adapter) != null &&
                    !UploadPhotoAdapter.getActivity(adapter).isFinishing()) {
                UploadPhotoAdapter.getActivity(adapter).getHandler().post(new CropStartTask(this, uri));
            }
        }
    }

}
