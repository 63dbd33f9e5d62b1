/*
 * Picks what to convert to MP3 after a mix. Code 0 converts the mixed WAV and lets that conversion
 * delete it. Any other code converts the original WAV and keeps it.
 */
package com.melsanor.flutter.activity;

public class MixRunnable implements Runnable {

    private final MixCallback callback;

    int code;

    public MixRunnable(MixCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 0) {
            TinyBgmActivity.runConvertToMp3(callback.activity, callback.mixedPath, true);
            return;
        }

        TinyBgmActivity.runConvertToMp3(callback.activity, callback.originalPath, false);
    }
}
