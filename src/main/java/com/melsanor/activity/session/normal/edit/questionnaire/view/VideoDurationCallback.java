/*
 * Receives the ffmpeg service's duration result for one QuestionVideoPlayView, stores it on the
 * view's media object and refreshes the time label on the UI thread.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.view;

import com.library.util.NumberUtil;
import com.library.util.OS;

import app.callbacks.ImageRequester;

/**
 * 获取视频时长回调
 */
public class VideoDurationCallback implements ImageRequester.TextCallback {
    private final QuestionVideoPlayView ownerRef;

    public VideoDurationCallback(QuestionVideoPlayView ref) {
        this.ownerRef = ref;
    }


    @Override
    public void onError(String code) {
        OS.runOnUiThread(() -> updateDuration(code));
    }

    @Override
    public void onProgress(int progress) {
    }

    public final void updateDuration(String code) {
        QuestionVideoPlayView owner = ownerRef;
        // The code is parsed as a long, stored back as text and then shown as milliseconds; once
        // stored, a later bind of the same object reads it instead of calling the service.
        owner.mediaObj.videoDuration = String.valueOf(NumberUtil.parseLong(code));
        QuestionVideoPlayView.updateVideoTime(owner, NumberUtil.parseLong(owner.mediaObj.videoDuration));
    }
}
