/*
 * Runs the upload for a previewed training video and relays its progress and outcome to the bound
 * activity. submit builds a fresh GsaUploadManager, attaches a callback that forwards upload
 * events to mView, starts the task, and then stores the manager in a field. cancelUpload and
 * getCacheId act on that stored manager. onDestroy cancels it, and every callback checks the
 * manager's cancelled flag before touching the view.
 */
package com.melsanor.business.gsa.presenter;

import android.app.Application;

import com.library.tmv.vm.UMUBaseViewModel;
import com.library.tmv.vm.UMUDataBindingActivity;
import com.melsanor.business.gsa.activity.GsaPreviewVideoActivity;
import com.melsanor.business.gsa.gsadao.GsaTrainData;

import java.util.List;

import app.gsa.upload.GsaUploadCallback;
import app.gsa.upload.GsaUploadManager;

/**
 * Preview Video Presenter
 */
public class GsaPreviewVideoPresenter extends UMUBaseViewModel<GsaPreviewVideoActivity> {

    private static final String TAG = "GsaPreviewVideoP";
    /**
     * Holds the most recently started upload; stays null until submit has run, which is why both
     * accessors null-check it.
     */
    private GsaUploadManager gsaBusinessUploadManager;

    public GsaPreviewVideoPresenter(Application application, UMUDataBindingActivity activity) {
        super(application, activity);
    }

    public void cancelUpload() {
        if (gsaBusinessUploadManager != null) {
            gsaBusinessUploadManager.cancel();
        }
    }

    /**
     * Returns null when no upload has been submitted yet; otherwise returns the cache id reported
     * by the current manager.
     */
    public String getCacheId() {
        if (gsaBusinessUploadManager != null) {
            return gsaBusinessUploadManager.getCacheId();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here is what makes the isCancelled guards in the callbacks suppress view
        // updates after the activity is gone.
        cancelUpload();
    }

    public void submit(
        GsaTrainData trainData, String videoPath, String coverPath, String videoGuid, String coverGuid,
        List<String> tagList, long length, String sourceToken, String sourceUserId, String region,
        List<String> segmentFilePath) {

        GsaUploadManager uploadManager = new GsaUploadManager();
        uploadManager.setCallback(new GsaUploadCallback() {

            @Override
            public void submitTask(String videoUrl, String lessonName, String coverPath, String videoPath,
                String cacheId) {
                // Each callback checks the local manager rather than the field, so a cancelled
                // upload stays silent even after a newer one replaces it in the field.
                if (!uploadManager.isCancelled()) {
                    mView.uploadSuccess(videoUrl, lessonName, coverPath, videoPath, cacheId);
                }
            }

            @Override
            public void discardCache(String lessonInfo) {
                if (!uploadManager.isCancelled()) {
                    mView.uploadFailed(lessonInfo);
                }
            }

            @Override
            public void showUploadProgress(int progress) {
                if (!uploadManager.isCancelled()) {
                    mView.showUploadProgress(progress);
                }
            }

            @Override
            public void showProgressDialog() {
                if (!uploadManager.isCancelled()) {
                    mView.showProgressDialog();
                }
            }

        });

        uploadManager.startUploadTask(
            getApplication(), trainData, videoPath, coverPath, videoGuid,
            coverGuid, tagList, length,
            sourceToken, sourceUserId, region, segmentFilePath
        );
        // Assigned only after startUploadTask returns, so cancelUpload or getCacheId called before
        // then reach the previously stored manager, not this one.
        gsaBusinessUploadManager = uploadManager;
    }
}
