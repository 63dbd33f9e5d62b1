/*
 * Handles the result of an MP3 conversion. On code 0 it may delete the conversion's input file,
 * then posts a SaveRunnable to the activity's handler to record the output path. Any other code
 * does nothing.
 */
package com.melsanor.flutter.activity;

import com.library.util.AppInfo;

import java.io.File;

import mediautil.AudioHelper;

public class ConvertCallback implements AudioHelper.ResultCallback {

    final TinyBgmActivity activity;

    private final boolean deleteInput;

    private final String inputPath;

    final String outputPath;

    public ConvertCallback(TinyBgmActivity activity, boolean deleteInput, String inputPath, String outputPath) {
        this.activity = activity;
        this.deleteInput = deleteInput;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void onResult(int code) {
        if (code == 0) {
            if (deleteInput) {
                File input = new File(inputPath);
                // Deletion is skipped in debug builds and when the path is not a regular file. The
                // result of delete() is not checked.
                if (!AppInfo.isDebug() && input.isFile()) {
                    //noinspection ResultOfMethodCallIgnored
                    input.delete();
                }
            }

            activity.getHandler().post(new SaveRunnable(this));
        }
    }
}
