/*
 * Handles the outcome of the server delete request that UploadPhotoAdapter.deleteOnServer sends.
 * On success it removes the bean from the adapter's list and then reports the removed photo to the
 * adapter's listener. end hides the progress bar that deleteOnServer showed.
 */
package com.melsanor.activity.session.normal.show.photo.upload.adapter;

import app.mvp.SuccessCallback2;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoCartBean;

public class DeleteCallback implements SuccessCallback2<Boolean> {
    private final UploadPhotoAdapter adapter;
    private final ElementPhotoCartBean bean;

    public DeleteCallback(UploadPhotoAdapter adapter, ElementPhotoCartBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onError(String msg, String params) {

    }

    @Override
    public void success(Boolean data) {
        onDeleteSuccess(data);
    }

    public void onDeleteSuccess(Boolean data) {
        // The removal runs first, so the listener gets onListChanged before onPhotoDeleted.
        UploadPhotoAdapter.deleteBean(adapter, bean);
        UploadPhotoAdapter.getListener(adapter).onPhotoDeleted(bean.photoInfoBean);
    }

    @Override
    public void end() {
        UploadPhotoAdapter.getListener(adapter).hideProgressBar();
    }
}
