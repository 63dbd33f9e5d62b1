package app.audio3;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * One audio (a file path or URL) played once through a MediaPlayer. start(streamType) prepares and
 * starts it (the managers call it on a worker thread); the callback hears, on the main thread,
 * onPrepared, onStart, the position every 100 ms, and onCompletion, onError or onStopped. A
 * position set with seekTo before the player is prepared is applied when it starts.
 */
public class AudioPlayer {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MediaCallback callback;
    private String dataSource;
    private MediaPlayer mediaPlayer;
    private int pendingSeek = -1;
    private boolean released;
    private boolean preparing;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = mediaPlayer;
            if (mp == null || released) {
                return;
            }
            try {
                if (mp.isPlaying()) {
                    MediaCallback cb = callback;
                    if (cb != null) {
                        cb.onProgress(mp.getCurrentPosition());
                    }
                }
            } catch (IllegalStateException ignored) {
                return;
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public void setCallback(MediaCallback callback) {
        this.callback = callback;
    }

    public MediaCallback getCallback() {
        return callback;
    }

    /**
     * Prepares the data source for the given stream type (AudioManager.STREAM_*) and plays it.
     */
    public void start(int streamType) throws Exception {
        MediaPlayer mp;
        synchronized (this) {
            if (released) {
                return;
            }
            mp = new MediaPlayer();
            mediaPlayer = mp;
            mp.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
            mp.setOnCompletionListener(player -> {
                mainHandler.removeCallbacks(progressTask);
                notify(MediaCallback::onCompletion);
                release();
            });
            mp.setOnErrorListener((player, what, extra) -> {
                mainHandler.removeCallbacks(progressTask);
                notify(cb -> cb.onError("MediaPlayer error " + what + ", " + extra));
                release();
                return true;
            });
            if (dataSource != null && (dataSource.startsWith("http") || dataSource.startsWith("content:"))) {
                mp.setDataSource(context, Uri.parse(dataSource));
            } else {
                mp.setDataSource(dataSource);
            }
            preparing = true;
        }
        try {
            mp.prepare();
        } finally {
            synchronized (this) {
                preparing = false;
                if (released) {
                    mp.release();
                }
            }
        }
        synchronized (this) {
            if (released) {
                return;
            }
            notify(MediaCallback::onPrepared);
            if (pendingSeek >= 0) {
                mp.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            mp.start();
            notify(MediaCallback::onStart);
            mainHandler.post(progressTask);
        }
    }

    public synchronized void seekTo(int position) {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || released || preparing) {
            pendingSeek = position;
            return;
        }
        try {
            mp.seekTo(position);
        } catch (IllegalStateException e) {
            pendingSeek = position;
        }
    }

    /**
     * Stops and releases the player; the callback's onStopped hears whether the stop should be
     * told on to its listener.
     */
    public void stop(boolean notifyStop) {
        release();
        notify(cb -> cb.onStopped(notifyStop));
    }

    private synchronized void release() {
        released = true;
        mainHandler.removeCallbacks(progressTask);
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null && !preparing) {
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }

    private void notify(java.util.function.Consumer<MediaCallback> event) {
        mainHandler.post(() -> {
            MediaCallback cb = callback;
            if (cb != null) {
                event.accept(cb);
            }
        });
    }
}
