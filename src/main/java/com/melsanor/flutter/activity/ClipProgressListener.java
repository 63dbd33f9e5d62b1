/*
 * Reports the end of a local clip job to the clip activity's save callback on the UI thread,
 * choosing which file path to report from the progress value it receives.
 */
package com.melsanor.flutter.activity;

import com.library.util.OS;
import com.melsanor.business.common.flutter.bean.video.VideoCutSaveBean;

import app.callbacks.ImageRequester;

public class ClipProgressListener implements ImageRequester.ProgressCallback {

    private final VideoClipActivity activity;
    private final VideoClipActivity.ClipSaveCallback callback;
    private final String outputPath;
    private final VideoCutSaveBean bean;

    public ClipProgressListener(VideoClipActivity activity, VideoClipActivity.ClipSaveCallback callback, String outputPath, VideoCutSaveBean bean) {
        this.activity = activity;
        this.callback = callback;
        this.outputPath = outputPath;
        this.bean = bean;
    }

    @Override
    public void onProgress(int progress) {
        OS.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A progress of 0 reports the newly written output path. Any other value reports
                // the source path from the request bean. Both cases report status 1 and then call
                // end.
                if (progress == 0) {
                    callback.onSaved(1, "", outputPath);
                } else {
                    callback.onSaved(1, "", bean.path);
                }
                callback.end();
            }
        });
    }
}
