/*
 * Keeps at most one audio clip playing through a lazily created shared manager. startPlaying
 * builds a new AudioPlayer per clip, binds a per-player AudioPlayerCallback and posts
 * prepareRunnable, which starts the player on a separate thread. state goes to 1 there and to 2
 * when the callback reports prepared or started. Callbacks compare their own player with the
 * manager's, so events from a replaced or stopped player are ignored. position is shared: seekTo
 * stores it and onPrepared applies it to the next player.
 */
package com.melsanor.view.player.audio;

import android.os.Handler;
import android.text.TextUtils;

import app.audio3.AudioPlayer;
import app.audio3.MediaCallback;

import com.library.base.XApplication;
import com.melsanor.model.NormalAudio;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ImageUtil2;

import java.io.File;

public class AudioPlayerManager {

    public static AudioPlayerManager instance;
    public Handler handler;
    public AudioPlayer player;
    /**
     * 0 idle, 1 once startPlaying has queued the start, 2 after the callback reports prepared or
     * started; isPlaying counts both 1 and 2.
     */
    public int state;
    public NormalAudio audio;
    /**
     * Last known position in the player's units; applied to a new player in onPrepared and reset
     * to 0 when a clip finishes.
     */
    public long position;
    public AudioEventListener listener;
    /**
     * Moves player.start off the handler's thread onto a new thread; any exception is only
     * printed.
     */
    public Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        player.start(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    public AudioPlayerManager() {
        // Handler() binds to the looper of the thread that first calls getInstance, so that thread
        // must have a looper.
        handler = new Handler();
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }

        return instance;
    }

    /**
     * While a clip plays, the new listener is also pushed into the live callback so the next
     * progress and stop events reach it; passing null detaches the current one.
     */
    public void setListener(AudioEventListener listener) {
        this.listener = listener;
        if (isPlaying()) {
            MediaCallback callback = player.getCallback();
            if (callback != null) {
                ((AudioPlayerCallback) callback).setListener(listener);
            }
        }
    }

    public AudioEventListener getListener() {
        return listener;
    }

    public long getPosition() {
        return position;
    }

    public NormalAudio getPlayingAudio() {
        if (isPlaying()) {
            return audio;
        }

        return null;
    }

    public boolean isPlaying() {
        return player != null && (state == 2 || state == 1);
    }

    /**
     * Detaches the callback and forgets the player; with player null, isCurrent is false for every
     * older callback.
     */
    public void stop() {
        if (player != null) {
            player.setCallback(null);
            player = null;
        }

        state = 0;
    }

    /**
     * Stored even without a player, so it becomes the start point of the next clip once onPrepared
     * runs.
     */
    public void seekTo(int position) {
        this.position = position;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public final void attachListener(NormalAudio audio, AudioEventListener listener) {
        this.listener = listener;

        AudioPlayerCallback callback = new AudioPlayerCallback(player, audio);
        player.setCallback(callback);
        callback.setListener(listener);
    }

    /**
     * Returns false for an empty URL or when the same clip is already playing. The second case
     * pauses that clip without stop notification, so repeated calls toggle. Example: with A
     * playing, a call with A pauses it and returns false; a call with B stops A with notification,
     * starts B and returns true.
     */
    public final boolean startPlaying(NormalAudio audio, AudioEventListener listener) {
        String path = audio.getVoiceUrl();
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (isPlaying()) {
            boolean same = this.audio != null && this.audio.equals(audio);
            pausePlayback(!same);
            if (same) {
                return false;
            }
        }

        state = 0;
        this.audio = audio;
        player = new AudioPlayer(XApplication.getInstance());
        player.setDataSource(path);
        attachListener(audio, listener);
        handler.post(prepareRunnable);
        state = 1;

        if (listener != null) {
            listener.onStart2(this.audio);
        }

        return true;
    }

    /**
     * For an http URL with an existing cache file, the cache path is recorded on the audio before
     * starting; a null audio or empty URL does nothing.
     */
    public void play(NormalAudio audio, AudioEventListener listener) {
        String url = audio != null ? audio.getVoiceUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (ImageUtil2.isHttpUrl(url)) {
            // 有本地缓存时使用本地文件
            String cachePath = FileUtil.getAudioCachePath(url);
            if (!TextUtils.isEmpty(cachePath)) {
                File file = new File(cachePath);
                if (file.exists()) {
                    audio.setFilePath(cachePath);
                }
            }
        }

        startPlaying(audio, listener);
    }

    /**
     * In state 2 the player is told to stop with notifyStop passed along. In state 1 the queued
     * start is cancelled and the listener hears onStop directly, whatever notifyStop says. State 0
     * does nothing.
     */
    public void pausePlayback(boolean notifyStop) {
        if (state == 2) {
            player.stop(notifyStop);
        } else if (state == 1) {
            handler.removeCallbacks(prepareRunnable);
            stop();

            if (listener != null) {
                listener.onStop(this.audio);
            }
        }
    }

    public interface AudioEventListener {
        void onStart2(NormalAudio audio);
        void onStop(NormalAudio audio);
        void onProgress(NormalAudio audio, long progress);
    }

    public class AudioPlayerCallback implements MediaCallback {
        public AudioPlayer player;
        public NormalAudio audio;
        public AudioEventListener listener;

        public AudioPlayerCallback(AudioPlayer player, NormalAudio audio) {
            this.player = player;
            this.audio = audio;
        }

        public boolean isCurrent() {
            return AudioPlayerManager.this.player == player;
        }

        /**
         * The manager's audio is cleared before onStop, so the listener receives this callback's audio.
         */
        public final void finishPlayback() {
            if (isCurrent()) {
                position = 0;
                AudioPlayerManager.this.audio = null;
                AudioPlayerManager.this.stop();
                if (listener != null) {
                    listener.onStop(audio);
                }
            }
        }

        public void setListener(AudioEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCompletion() {
            finishPlayback();
        }

        @Override
        public void onError(String msg) {
            finishPlayback();
        }

        @Override
        public void onPrepared() {
            // Applies the stored position so that a seek made before or during preparation takes
            // effect.
            if (isCurrent()) {
                state = 2;
                AudioPlayer current = AudioPlayerManager.this.player;
                if (current != null) {
                    current.seekTo((int) position);
                }
            }
        }

        @Override
        public void onStart() {
            if (!isCurrent()) {
                return;
            }

            state = 2;
        }

        @Override
        public void onProgress(long position) {
            if (isCurrent()) {
                AudioPlayerManager.this.position = position;
                if (listener != null) {
                    listener.onProgress(audio, position);
                }
            }
        }

        @Override
        public void onStopped(boolean stopListener) {
            // Unlike finishPlayback, the manager's audio and position are kept, so the listener
            // receives the manager's audio and a later play resumes at that position.
            if (isCurrent()) {
                AudioPlayerManager.this.stop();

                if (stopListener && listener != null) {
                    listener.onStop(AudioPlayerManager.this.audio);
                }
            }
        }
    }
}
