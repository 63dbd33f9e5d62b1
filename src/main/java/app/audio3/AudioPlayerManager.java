/*
 * Plays one NormalAudio at a time through a lazily created singleton, keeping a
 * stopped/preparing/playing state and the last reported position and relaying player events to one
 * external PlaybackListener plus an optional listener list. prepareAndPlay switches an HTTP URL to
 * an existing cached file from FileUtil.getAudioCachePath, then play stops any active audio,
 * builds a new AudioPlayer and binds a ManagerCallback to that player instance. A task posted on
 * the handler starts the player on a new thread and stops it again if it was replaced meanwhile.
 * Callbacks from players that are no longer current are ignored.
 */
package app.audio3;

import android.os.Handler;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.melsanor.model.NormalAudio;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ImageUtil2;

import java.io.File;
import java.util.List;

/**
 * 音频播放管理器
 */

public class AudioPlayerManager {


    /**
     * isActive treats PREPARING and PLAYING as active; release resets to STOPPED.
     */
    public static final int STATE_STOPPED = 0;/* 已停止 */
    public static final int STATE_PREPARING = 1;/* 准备中 */
    public static final int STATE_PLAYING = 2;/* 播放中 */

    public interface PlaybackListener {
        /**
         * 准备播放
         * @param audio 音频引用对象
         */
        void onPrepare(NormalAudio audio);

        /**
         * 已停止
         * @param audio 音频引用对象
         */
        void onStop(NormalAudio audio);

        /**
         * 播放进度回调
         * @param audio 音频引用对象
         * @param position 已播放位置
         */
        void onProgress(NormalAudio audio, long position);
    }

    /**
     * Bound to the player it was created with, so isCurrent drops events from a player that has
     * since been replaced or released.
     */
    private class ManagerCallback implements MediaCallback {
        private AudioPlayer player;
        private NormalAudio audio;
        private PlaybackListener listener;

        ManagerCallback(AudioPlayer player, NormalAudio audio) {
            this.player = player;
            this.audio = audio;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStopped(boolean force) {
            if(!isCurrent()) return;
            // Position goes back to 0 before release, so listeners see 0 from getPosition when
            // onStop arrives.
            position = 0;
            release();
            if(listener != null) listener.onStop(AudioPlayerManager.this.audio);

            if(playlist!=null){
                for (PlaybackListener callback : playlist) {
                    callback.onStop(AudioPlayerManager.this.audio);
                }
            }
        }

        private boolean isCurrent() {
            return player == AudioPlayerManager.this.player;
        }

        /**
         * 设置当前逻辑的回调监听
         */
        private void setListener(PlaybackListener callback) {
            // Private, yet callable from setListener and attachCallback in the outer class, since
            // Java lets an enclosing class reach an inner class's private members.
            listener = callback;
        }

        @Override
        public void onPrepared() {
            if(!isCurrent()) return;
            position = 0;
            // The only place PLAYING is set, so state stays PREPARING until the player reports
            // prepared.
            state = STATE_PLAYING;
        }

        @Override
        public void onCompletion() {
            // Completion keeps position at the last onProgress value instead of resetting it.
            if(isCurrent()){
                release();
                if(listener!=null) listener.onStop(AudioPlayerManager.this.audio);


                if(playlist!=null){
                    for (PlaybackListener callback : playlist) {
                        callback.onStop(AudioPlayerManager.this.audio);
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            if(!isCurrent()) return;
            position = 0;
            release();
            if(listener != null) listener.onStop(AudioPlayerManager.this.audio);


            if(playlist!=null){
                for (PlaybackListener callback : playlist) {
                    callback.onStop(AudioPlayerManager.this.audio);
                }
            }
        }

        @Override
        public void onProgress(long millis) {
            if(!isCurrent()) return;
            position = millis;
            // Progress reaches only the single listener, passing this callback's own audio.
            if(listener != null) listener.onProgress(audio, millis);
        }
    }

    private static AudioPlayerManager instance;
    private AudioPlayer player;
    private int state;/* 状态:已停止/准备中/播放中 */
    private long position;/* 当前播放位置 */
    private NormalAudio audio;
    private PlaybackListener listener;/* 外部回调监听 */
    private Handler handler = new Handler();

    private List<PlaybackListener> playlist;

    /**
     * Created once, inside a lock on the class after a second null check.
     */
    public static AudioPlayerManager getInstance() {
        if(instance == null) {
            synchronized (AudioPlayerManager.class) {
                if(instance == null) instance = new AudioPlayerManager();
            }
        }
        return instance;
    }

    /**
     * 设置逻辑对象的回调监听
     */
    public void setListener(PlaybackListener callback) {
        this.listener = callback;
        if(isActive()) {
            MediaCallback call = player.getCallback();
            // Retargets the live callback so the new listener receives progress and stop events;
            // the cast holds because attachCallback is the only place here that sets a callback.
            if (call != null) ((ManagerCallback) call).setListener(callback);
        }
    }

    public PlaybackListener getListener() {
        return listener;
    }

    public long getPosition() {
        return position;
    }

    public NormalAudio getPlayingAudio() {
        if(!isActive()) return null;
        return audio;
    }

    public boolean isActive() {
        return player != null && (state == STATE_PLAYING || state == STATE_PREPARING);
    }

    public void release() {
        // Clearing the callback and the player field makes the old callback's isCurrent false.
        if(player != null) {
            player.setCallback(null);
            player = null;
        }
        state = STATE_STOPPED;
    }

    private void attachCallback(NormalAudio audio, PlaybackListener callback) {
        this.listener = callback;
        // Must follow the player assignment in play, because the callback captures that player for
        // isCurrent.
        ManagerCallback call = new ManagerCallback(player, audio);
        player.setCallback(call);
        call.setListener(callback);
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if(player == null) return;
            // Captured so the thread works on the player that was current when the task ran.
            final AudioPlayer started = player;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {started.start(3);
                        // If stop or a newer play replaced the player while start was running, the
                        // started player is stopped so it does not keep playing unseen.
                        if(started != player) started.stop(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    /**
     * Returns false for an empty URL or when the call only stopped the same active audio, so
     * repeating play on the playing item toggles it off.
     */
    private boolean play(NormalAudio audio, PlaybackListener callback) {
        String url = audio.getVoiceUrl();
        if(TextUtils.isEmpty(url)) return false;
        if(isActive()) {
            stop();
            // this.audio is non-null here because being active means an earlier play set it.
            if(this.audio.equals(audio)) return false;/* 停止的是同一个音频,不需要重新播放 */
        }
        state = STATE_STOPPED;
        this.audio = audio;
        player = new AudioPlayer(XApplication.getInstance());
        player.setDataSource(url);
        attachCallback(audio, callback);

        // Queued rather than run inline, so stop can still remove it while PREPARING.
        handler.post(progressTask);
        state = STATE_PREPARING;
        if(callback != null) callback.onPrepare(this.audio);
        return true;
    }

    /**
     * 准备并播放音频
     * @param audio 音频对象
     */
    public void prepareAndPlay(NormalAudio audio, PlaybackListener callback) {
        /* 音频url为空则结束 */
        String url = audio.getVoiceUrl();
        // A null audio throws here.
        if(TextUtils.isEmpty(url)) return;
        /* url是网络资源则检测本地缓存 */
        if(ImageUtil2.isHttpUrl(url)) {
            String filePath = FileUtil.getAudioCachePath(url);
            // The cached path is used only if the file already exists.
            if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                audio.setFilePath(filePath);
            }
        }
        play(audio, callback);
    }

    public void stop() {
        if(state == STATE_PLAYING) {/* 播放中,由播放器停止并回调 */
            // In PLAYING, release and notifications come from the callback's onStopped.
            player.stop(true);
        } else if(state == STATE_PREPARING) {/* 准备中,直接释放并通知监听 */
            handler.removeCallbacks(progressTask);
            // Taken before release clears the field, so the old player can still be stopped.
            AudioPlayer stale = player;
            release();
            if(stale != null) stale.stop(true);
            // Listeners are notified here because release detached the callback before the player
            // was stopped.
            if(listener != null) listener.onStop(audio);

            if(playlist!=null){
                for (PlaybackListener callback : playlist) {
                    callback.onStop(audio);
                }
            }
        }
    }

}
