/*
 * Opens the image cropper for a photo that ImageDownloadTask has already fetched to a local file,
 * and is run by being posted to the activity's handler. Before the cropper starts, it records the
 * row position in the adapter so that the crop result later lands on that row.
 */
package com.melsanor.activity.session.normal.show.photo.upload.adapter;

import android.net.Uri;

import com.melsanor.business.common.crop.CropImageActivity;
import com.melsanor.support.imagehandler.cropper.CropImage;
import com.melsanor.support.imagehandler.cropper.CropImageView;

public class CropStartTask implements Runnable {
    private final ImageDownloadTask task;
    private final Uri uri;

    public CropStartTask(ImageDownloadTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public void run() {
        // This must happen before the cropper opens, because updateCroppedPhoto reads cropPosition
        // to choose the row it changes.
        UploadPhotoAdapter.setCropPosition(task.adapter, task.position);
        CropImage.activity(uri)
                .setAutoZoomEnabled(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(task.param.getW(), task.param.getH())
                .setFixAspectRatio(false)
                .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                .start(UploadPhotoAdapter.getActivity(task.adapter), CropImageActivity.class);
    }
}
