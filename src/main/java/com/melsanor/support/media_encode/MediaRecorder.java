package com.melsanor.support.media_encode;

/*
 * Stand-in for the app's sound recorder (microphone and MP3 encoder, a device engine): it keeps
 * the recording's state and timing and writes an empty file at the output path, so the voice
 * recording views run and get a RecordInfo; no sound is captured.
 */

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to a file: start with the sound settings, then stop, keeping the file
 * (reported through onRecordStart with its duration) or dropping it (onRecordStop). See
 * EncodeListener for the order of the reports.
 */
public class MediaRecorder {

    private final Context context;
    private final EncodeListener listener;
    private boolean recording;
    private long startedAt;
    private String path;

    public MediaRecorder(Context context, EncodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(AudioParams params) {
        path = params.getOutputPath();
        if (path == null) {
            path = new File(context.getCacheDir(), "audio_" + SystemClock.elapsedRealtime() + ".mp3").getAbsolutePath();
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            // The caller's start failure handling reports it.
            throw new IllegalStateException("Can't create " + path, e);
        }
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onEncodeFinished();
            listener.onTrackAdded(MediaType.AUDIO);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends the recording, dropping the file when discard. */
    public void stop(boolean discard) {
        if (!recording) {
            return;
        }
        recording = false;
        long duration = SystemClock.elapsedRealtime() - startedAt;
        if (discard) {
            new File(path).delete();
        }
        if (listener == null) {
            return;
        }
        if (discard) {
            listener.onRecordStop(new RecordInfo(path, duration));
        } else {
            listener.onProgress(duration);
            listener.onRecordStart(new RecordInfo(path, duration));
        }
    }
}
