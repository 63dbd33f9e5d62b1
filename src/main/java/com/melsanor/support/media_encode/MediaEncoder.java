package com.melsanor.support.media_encode;

/*
 * Stand-in for the app's MediaCodec/MediaMuxer camera encoder (a device engine): it keeps the
 * recording's state and timing (no camera frames come, so it reports the duration each second by
 * itself) and writes at the output path a WAV of silence of the recording's length (no video is
 * encoded here; a player plays it through and the media framework reads its length), so the
 * record screens run and get a finished RecordInfo; no picture or sound is encoded.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the camera's frames to a video file: start with the video and sound settings, feed
 * frames, then stop (finished, reported with the file and its duration) or cancel.
 */
public class MediaEncoder {

    private final Context context;
    private final SegmentListener listener;
    private AudioEncoder2 video;
    private boolean running;
    private long startedAt;
    private long frames;
    private Object overlayEffect;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running && listener != null) {
                listener.onDuration(elapsed());
                clock.postDelayed(this, 1000L);
            }
        }
    };

    public MediaEncoder(Context context, SegmentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start(AudioEncoder2 video, AudioParams audio) {
        this.video = video;
        running = true;
        frames = 0;
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onRecordStart();
        }
        clock.removeCallbacks(tick);
        clock.postDelayed(tick, 1000L);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isStarted() {
        return running;
    }

    /** One camera frame (a GL texture) at its camera time, from the front or back camera. */
    public void encodeFrame(int textureId, long timestampNs, Object cameraFacing) {
        if (!running) {
            return;
        }
        frames++;
        if (listener != null) {
            listener.onDuration(elapsed());
        }
    }

    public void setOverlayEffect(Object effect) {
        this.overlayEffect = effect;
    }

    public long getFrameCount() {
        return frames;
    }

    /** Ends the recording; the listener gets the file and its duration, or a cancel when the file can't be written. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        long duration = elapsed();
        String path = writeFile(duration);
        if (path == null) {
            if (listener != null) {
                listener.onRecordCancel(new RecordInfo(null, duration));
            }
            return;
        }
        RecordInfo info = new RecordInfo(path, duration);
        if (listener != null) {
            listener.onRecordFinish(info);
        }
    }

    /** Drops the recording; the listener is told, with no file. */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        if (listener != null) {
            listener.onRecordCancel(new RecordInfo(null, elapsed()));
        }
    }

    public void release() {
        running = false;
        overlayEffect = null;
    }

    private long elapsed() {
        return SystemClock.elapsedRealtime() - startedAt;
    }

    /** The output path, or a new file in the cache when none was set: 8 kHz 8-bit mono silence of durationMs. */
    private String writeFile(long durationMs) {
        String path = video == null ? null : video.getOutputPath();
        File file = path == null ? new File(context.getCacheDir(), "record_" + startedAt + ".mp4") : new File(path);
        if (file.isDirectory()) {
            file = new File(file, "record_" + startedAt + ".mp4");
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            int length = (int) (8 * durationMs);
            ByteBuffer wav = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + length).put("WAVE".getBytes());
            wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
            wav.put("data".getBytes()).putInt(length);
            while (wav.hasRemaining()) {
                wav.put((byte) 0x80);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(wav.array());
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
