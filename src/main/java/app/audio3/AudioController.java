/*
 * Plays one NormalAudio at a time through a lazily created singleton, tracking a
 * stopped/preparing/playing state and the last reported position, and forwarding player events to
 * one external AudioListener plus an optional listener list. prepareAndPlay records a cached file
 * path on the audio when an HTTP URL already has a file under getCachePath, then play stops
 * whatever is active, builds a fresh AudioPlayer and binds a ControllerCallback to that exact
 * player instance. A posted task then hands the player's start call to OS.async. preload fills the
 * same cache by downloading to a temporary file and moving it into place once complete.
 */
package app.audio3;

import android.os.Handler;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.OS;
import com.library.util.aes256.AESUtil;
import com.melsanor.model.NormalAudio;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ImageUtil2;

import java.io.File;
import java.util.List;

import app.callbacks.DownloadCallbacks;
import app.download.DownloadSegment;
import app.source.AuthGatewayFactory;

/**
 * 音频播放管理器
 */

public class AudioController {

    /**
     * Only PREPARING and PLAYING count as active in isActive; release always falls back to
     * STOPPED.
     */
    public static final int STATE_STOPPED = 0;/* 已停止 */
    public static final int STATE_PREPARING = 1;/* 准备中 */
    public static final int STATE_PLAYING = 2;/* 播放中 */
    private static AudioController instance;

    public interface AudioListener {
        /**
         * 准备播放
         *
         * @param audio 音频引用对象
         */
        void onPrepare(NormalAudio audio);

        /**
         * 已停止
         *
         * @param audio 音频引用对象
         */
        void onStop(NormalAudio audio);

        /**
         * 播放进度回调
         *
         * @param audio    音频引用对象
         * @param position 已播放位置
         */
        void onProgress(NormalAudio audio, long position);
    }

    /**
     * Each instance is tied to the player it was created for, and every event first checks
     * isCurrent, so late events from a player that was replaced or released change no shared
     * state.
     */
    private class ControllerCallback implements MediaCallback {
        private AudioPlayer player;
        private NormalAudio audio;
        private AudioListener listener;

        ControllerCallback(AudioPlayer player, NormalAudio audio) {
            this.player = player;
            this.audio = audio;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStopped(boolean force) {
            if (!isCurrent()) return;
            // Stopping resets position to 0 before release, so getPosition reads 0 once listeners
            // hear onStop.
            position = 0;
            release();
            // onStop receives the controller's audio field, not this callback's copy; both are the
            // same object while isCurrent holds.
            if (listener != null) listener.onStop(AudioController.this.audio);

            if (playlist != null) {
                for (AudioListener callback : playlist) {
                    callback.onStop(AudioController.this.audio);
                }
            }
        }

        private boolean isCurrent() {
            return player == AudioController.this.player;
        }

        /**
         * 设置当前逻辑的回调监听
         */
        public void setListener(AudioListener callback) {
            listener = callback;
        }

        @Override
        public void onPrepared() {
            if (!isCurrent()) return;
            position = 0;
            // PLAYING is only reached here, so a player that never reports prepared stays
            // PREPARING until stopped.
            state = STATE_PLAYING;
        }

        @Override
        public void onCompletion() {
            // Unlike onStopped and onError, completion leaves position at the last value reported
            // through onProgress.
            if (isCurrent()) {
                release();
                if (listener != null) listener.onStop(AudioController.this.audio);

                if (playlist != null) {
                    for (AudioListener callback : playlist) {
                        callback.onStop(AudioController.this.audio);
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            if (!isCurrent()) return;
            position = 0;
            release();
            if (listener != null) listener.onStop(AudioController.this.audio);


            if (playlist != null) {
                for (AudioListener callback : playlist) {
                    callback.onStop(AudioController.this.audio);
                }
            }
        }

        @Override
        public void onProgress(long millis) {
            if (!isCurrent()) return;
            position = millis;
            // Progress goes only to the single listener, not to the playlist entries.
            if (listener != null) listener.onProgress(audio, millis);
        }
    }

    private AudioPlayer player;
    private int state;/* 状态:已停止/准备中/播放中 */
    private long position;/* 当前播放位置 */
    private NormalAudio audio;
    private AudioListener listener;/* 外部回调监听 */
    private Handler handler = new Handler();

    private List<AudioListener> playlist;

    /**
     * Empty or null URLs are ignored; otherwise the download goes to a fresh temporary MP3 path
     * and is only moved to the cache path when finished.
     */
    public static void preload(String url) {
        if(TextUtils.isEmpty(url)) return;

        final String cachePath = AudioController.getCachePath(url);
        String tempPath = FileUtil.newMp3FilePath(XApplication.getInstance());
        AuthGatewayFactory.create().download(url, tempPath, new DownloadCallbacks.DownloadObserver() {

            private boolean done;

            @Override
            public void onDownloadSuccess(Object segment) {
                succeedSegment((DownloadSegment) segment);
            }

            @Override
            public void onDownFail(Object segment) {
                failSegment((DownloadSegment) segment);
            }

            @Override
            public DownloadCallbacks.DownloadVisitor injectVisitor() {
                return null;
            }
            
            public void succeedSegment(DownloadSegment segment) {
            }

            public void failSegment(DownloadSegment segment) {
            }

            @Override
            public void fileUpdate(String filePath, long length, long fileLength) {
                // The move happens once: fileUpdate(p, 500, 1000) returns, fileUpdate(p, 1000,
                // 1000) sets done and moves, and any later call with length 1000 returns because
                // done is already true.
                if (done || length < fileLength) return;
                done = true;
                // The move is posted through OS.runOnUiThread instead of running inside the
                // download callback.
                OS.runOnUiThread(() ->
                        FileBaseHandlerHelper.move(new File(tempPath), new File(cachePath)));
            }
        });
    }

    /**
     * The instance is created at most once, inside a lock on the class after a second null check.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            synchronized (AudioController.class) {
                if (instance == null) instance = new AudioController();
            }
        }
        return instance;
    }

    /**
     * 设置逻辑对象的回调监听
     */
    public void setListener(AudioListener callback) {
        this.listener = callback;
        // Swapping the listener mid-playback also retargets the live callback, so progress and
        // stop events reach the new listener; this cast holds because attachCallback is the only
        // place here that sets a callback.
        if (isActive()) {
            MediaCallback call = player.getCallback();
            if (call != null) ((ControllerCallback) call).setListener(callback);
        }
    }

    public AudioListener getListener() {
        return listener;
    }

    public long getPosition() {
        return position;
    }

    public NormalAudio getPlayingAudio() {
        if (!isActive()) return null;
        return audio;
    }

    public boolean isActive() {
        return player != null && (state == STATE_PLAYING || state == STATE_PREPARING);
    }

    public void release() {
        // Detaching the callback and clearing player makes isCurrent false for the old callback,
        // so its later events are dropped.
        if (player != null) {
            player.setCallback(null);
            player = null;
        }
        state = STATE_STOPPED;
    }

    private void attachCallback(NormalAudio audio, AudioListener callback) {
        this.listener = callback;
        // Must run after player is assigned, because the callback captures the current player to
        // compare against in isCurrent.
        ControllerCallback call = new ControllerCallback(player, audio);
        player.setCallback(call);
        call.setListener(callback);
    }

    private final Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            if (player == null) {
                UMULog.d("playRunnable run when currentAudioPlayer == null");
                return;
            }
            // Captured so the asynchronous start acts on the player current when the task ran,
            // even if the field is replaced or cleared meanwhile.
            final AudioPlayer started = player;
            OS.async(() -> {try {started.start(3);} catch (Exception e) {e.printStackTrace();}});
        }
    };

    /**
     * Returns true only when a new player was started; false for an empty URL or when the call
     * only stopped the same audio, so a second play of the active audio acts as a toggle.
     */
    private boolean play(NormalAudio audio, AudioListener callback) {
        String url = audio.getVoiceUrl();
        if (TextUtils.isEmpty(url)) return false;
        if (isActive()) {
            stop();
            // this.audio is non-null here because isActive implies an earlier successful play set
            // it.
            if (this.audio.equals(audio))
                return false;/* 停止的是同一个音频,不需要重新播放 */
        }
        state = STATE_STOPPED;
        this.audio = audio;
        player = new AudioPlayer(XApplication.getInstance());
        player.setDataSource(url);
        attachCallback(audio, callback);

        // post queues the start task rather than running it inline, and stop removes it while
        // still PREPARING.
        handler.post(progressTask);
        state = STATE_PREPARING;
        // onPrepare goes to the passed callback only, not to the playlist entries.
        if (callback != null) callback.onPrepare(this.audio);
        return true;
    }

    /**
     * 准备并播放音频
     *
     * @param audio 音频对象
     */
    public void prepareAndPlay(NormalAudio audio, AudioListener callback) {
        /* 音频url为空则结束 */
        String url = audio.getVoiceUrl();
        // A null audio throws here; the method requires a non-null audio.
        if (TextUtils.isEmpty(url)) return;
        /* url是网络资源则检测本地缓存 */
        if (ImageUtil2.isHttpUrl(url)) {
          // The cached file is used only when it already exists; otherwise play proceeds with the
          // unchanged audio.
          String filePath = AudioController.getCachePath(url);
          if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            audio.setFilePath(filePath);
          }
        }
        play(audio, callback);
    }

    /**
     * 媒体缓存路径
     */
    public static String getCachePath(String url) {
        // The file name is the MD5 digest from AESUtil.getMD5 over the URL bytes, so one URL
        // always maps to one file; a null URL throws.
        String fileName = AESUtil.getMD5(url.getBytes());
        return FileUtil.getMp3Dir(XApplication.getInstance()) + File.separator + fileName;
    }

    public void stop() {
        // While PLAYING, the player's own onStopped callback does the release and notifications.
        if (state == STATE_PLAYING) {/* 播放中,由播放器停止并回调 */
            player.stop(true);
        } else if (state == STATE_PREPARING) {/* 准备中,直接释放并通知监听 */
            // Kept before release because release clears the player field.
            AudioPlayer preparing = player;
            handler.removeCallbacks(progressTask);
            release();
            if (preparing != null) preparing.stop(true);
            // Listeners are told directly here because release already detached the callback, so
            // no onStopped from this player will reach the controller.
            if (listener != null) listener.onStop(audio);

            if (playlist != null) {
                for (AudioListener callback : playlist) {
                    callback.onStop(audio);
                }
            }
        }
    }

}
