/*
 * Runs on the UI thread when an image or audio upload reports completion, resetting that item's
 * progress and upload state to 0 and clearing the presenter's saving flag. If a save was in
 * progress it first schedules ProgressHintTask 200 ms later; isImg chooses between the image slot
 * at imgPo and the audio fields.
 */
package element.session;

import android.app.Activity;

import app.mvp.CallbackUtils;

import com.library.base.BaseActivity;

public class ImageUploadResultTask implements Runnable {

    public final TinySessionCreateAudioPresenter presenter;
    public final Activity activity;
    public final String localUrl;
    public final String videoLocalPath;
    public final boolean isImg;
    public final int imgPo;

    public ImageUploadResultTask(TinySessionCreateAudioPresenter presenter, Activity activity, String videoLocalPath, String localUrl, boolean isImg, int imgPo) {
        this.presenter = presenter;
        this.activity = activity;
        this.videoLocalPath = videoLocalPath;
        this.localUrl = localUrl;
        this.isImg = isImg;
        this.imgPo = imgPo;
    }

    @Override
    public void run() {
        // Read before saving is cleared below, so the hint is scheduled only for uploads that
        // finish during a save.
        if (presenter.saving) {
            ((BaseActivity) activity).getHandler().postDelayed(new ProgressHintTask(this), 200);
        }

        if (isImg) {
            presenter.imageUploadProgress.put(imgPo, 0);
        } else {
            presenter.audioProgress = 0;
        }

        presenter.saving = false;
        CallbackUtils.hideLoading(presenter.view);
        if (isImg) {
            presenter.imageUploadState = 0;
        } else {
            presenter.audioUploadState = 0;
        }
    }
}
