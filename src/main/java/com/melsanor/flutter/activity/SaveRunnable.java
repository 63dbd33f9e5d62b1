/*
 * Runs on the activity's handler after a successful MP3 conversion. It hides the progress bar,
 * points the course's spareAudioUrl at the new MP3, saves the course, and opens the audio-create
 * screen with the activity's intent bundle.
 */
package com.melsanor.flutter.activity;

import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.util.NavigationUtil;

public class SaveRunnable implements Runnable {

    private final ConvertCallback callback;

    public SaveRunnable(ConvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideProgressBar();

        TinyBgmActivity.getCourse(callback.activity).spareAudioUrl = callback.outputPath;
        ElementCacheHelper.saveTinyElement(TinyBgmActivity.getCourse(callback.activity));

        NavigationUtil.goAudioCreate(
                TinyBgmActivity.getRootActivity(callback.activity),
                TinyBgmActivity.getIntentBundle(callback.activity)
        );
    }
}
