/*
 * Wraps one lazily created Android MediaPlayer, shared through getInstance, that streams a URL
 * with optional headers and reports to a registered MediaPlayerManager2. A caller sets context,
 * headers and url, calls prepare to create the player and its listeners, then play to reset it,
 * set the source and start asynchronous preparation. When preparation ends and PlaybackTracker has
 * an original tag, the player seeks to the stored seekPosition, starts, reapplies any saved rate
 * and begins a 40 ms progress loop on a Handler. pause, stop and release clear the prepared flag
 * and cancel that loop; release also drops the player and the stored position.
 */
package app.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Map;

import audioplayer.Logger2;
import util.PlayerDebug;
import util.TimeStamp;
import playback.PlaybackTracker;

public class MediaPlayerManager {

    /**
     * Delay between progress reports in milliseconds, about 25 reports a second while playing.
     */
    public final long updateIntervalMillis = 40;

    public static volatile MediaPlayerManager instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static MediaPlayerManager getInstance() {
        if (null == instance) {
            synchronized (MediaPlayerManager.class) {
                if (null == instance) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created by prepare and set to null by release; each method that reads this field checks it
     * for null first.
     */
    public MediaPlayer mediaPlayer = null;
    public Map headers;
    public Context context;
    public String url;
    /**
     * True only between onPrepared and the next play, pause, stop or release; seekTo uses it to
     * choose between seeking now and just storing the position.
     */
    public volatile boolean prepared;
    /**
     * Zero means no rate has been set; a positive value is reapplied after each preparation that
     * starts playback.
     */
    public float playRate = 0f;
    /**
     * Target position applied in onPrepared; only release resets it to 0.
     */
    public int seekPosition;
    /**
     * Receiver of progress, log and state events; the player listeners and the progress loop call
     * it without a null check, so it must be registered before playback.
     */
    public MediaPlayerManager2 callback;
    /**
     * Bound to the looper of the thread that creates this object, so progress reports run on that
     * thread.
     */
    public final Handler handler = new Handler();

    public void registerManager(MediaPlayerManager2 playerManager) {
        callback = playerManager;
        logMessage("registerManager playerManager=" + PlayerDebug.describe(playerManager));
    }

    /**
     * Only logs; the registered callback is kept.
     */
    public void unregisterManager() {
        logMessage("unRegisterManager");
    }

    public final void removeProgressCallbacks() {
        if (null != handler) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    public final void postProgressUpdate() {
        // Each post starts its own self-rescheduling chain, so two posts without a removal in
        // between double the report rate.
        handler.post(progressRunnable);
    }

    // Reports the playback position while playing and reschedules itself.
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain ends by itself once playback stops, because it only reschedules while
            // isPlaying is true.
            if (isPlaying()) {
                int currentPosition = getCurrentPosition();

                callback.notifyProgress(currentPosition);

                handler.postDelayed(progressRunnable, updateIntervalMillis);
            }
        }
    };

    public int getCurrentPosition() {
        int result = 0;
        if (null != mediaPlayer) {
            result = mediaPlayer.getCurrentPosition();
        }

        return result;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isPlaying() {
        boolean result = false;
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            result = true;
        }
        return result;
    }

    public final void logMessage(String message) {
        if (null != callback) {
            // Lines are prefixed with a timestamp and passed to the callback; with no callback
            // they are dropped.
            callback.notifyLog("[" + TimeStamp.now() + "] IMediaPlayer => " + message);
        }
    }

    public boolean pause() {
        StringBuffer sb = new StringBuffer("pause function");

        Logger2.log("IMediaPlayer", "pause");
        PlaybackTracker.instance().reset();
        prepared = false;

        // The progress loop is cancelled before stopping so no report reads a stopped player.
        removeProgressCallbacks();

        // pause calls MediaPlayer.stop, so the player must be reset and prepared again by play
        // before it can resume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            sb.append(" -> mMediaPlayer.stop() " + PlayerDebug.describe(mediaPlayer));
            mediaPlayer.stop();
        }

        logMessage(sb.toString());

        return true;
    }

    public boolean play() {
        StringBuffer sb = new StringBuffer("play function url=" + url);
        Logger2.log("IMediaPlayer", "play");
        PlaybackTracker.instance().reset();

        // A null or empty url returns false without touching the player.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        prepared = false;

        try {

            // prepare must run first; with a null player nothing is loaded, yet true is still
            // returned.
            if (mediaPlayer != null) {
                Logger2.log("IMediaPlayer", "play reset");

                // reset returns the player to idle, which setDataSource requires after any earlier
                // source.
                mediaPlayer.reset();

                sb.append(" -> mMediaPlayer reset " + PlayerDebug.describe(mediaPlayer));

                mediaPlayer.setDataSource(context, Uri.parse(url), headers);

                PlaybackTracker.instance().markStarted();

                mediaPlayer.prepareAsync();
                Logger2.log("IMediaPlayer", "play prepareAsync " + PlayerDebug.describe(mediaPlayer));
            }


        } catch (Exception e) {

            // Failures from setDataSource or prepareAsync are only logged; play still returns
            // true.
            sb.append(" -> Exception=" + e);

            e.printStackTrace();
        }

        logMessage(sb.toString());

        return true;
    }

    public boolean prepare() {
        StringBuffer sb = new StringBuffer("prepare");
        // Listeners are attached only when the player is created, so repeated prepare calls reuse
        // the same player and listeners.
        if (null == mediaPlayer) {

            Logger2.log("IMediaPlayer", "prepare function");

            mediaPlayer = new MediaPlayer();

            sb.append(" -> new MediaPlayer " + PlayerDebug.describe(mediaPlayer));

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    logMessage("onCompletion mediaPlayer=" + PlayerDebug.describe(mp));
                    Logger2.log("IMediaPlayer", "onCompletion");
                    // On completion the player is reset to idle before the callback is asked for
                    // the next item.
                    mp.reset();
                    callback.playNext();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    StringBuffer sb = new StringBuffer("onPrepared mediaPlayer=" + PlayerDebug.describe(mp));
                    if (null == mp) {
                        return;
                    }

                    Logger2.log("IMediaPlayer", "onPrepared " + PlayerDebug.describe(mp));
                    prepared = true;
                    callback.onIdle();

                    sb.append(" -> onPrepared");

                    // Without the tracker's tag the prepared player is left unstarted, but
                    // prepared stays true so a later seekTo applies immediately.
                    if (PlaybackTracker.instance().hasOriginalTag()) {
                        Logger2.log("IMediaPlayer", "hasOriginalTag");

                        // Seeking before start makes playback begin at the stored position, e.g. 0
                        // after a release.
                        mp.seekTo(seekPosition);
                        mp.start();

                        sb.append(" -> mediaPlayer.start()");
                        postProgressUpdate();

                        Logger2.log("IMediaPlayer", "onPrepared isPlaying : " + mp.isPlaying());
                        // The rate is applied after start because setPlayRate only changes speed
                        // while the player is playing.
                        if (playRate > 0) {
                            setPlayRate(playRate);
                        }
                    } else {
                        sb.append(" -> not hasOriginalTag");
                        Logger2.log("IMediaPlayer", "not hasOriginalTag");
                    }

                    logMessage(sb.toString());
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // Every buffering update is reported as onReady whatever its percent.
                    callback.onReady();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    logMessage("onError mediaPlayer=" + PlayerDebug.describe(mp) + ",what=" + what + ",extra=" + extra);
                    Logger2.log("IMediaPlayer", "onError");
                    // Returning false makes MediaPlayer also invoke the completion listener, per
                    // the Android error contract.
                    callback.notifyStart();
                    return false;
                }
            });
        }

        logMessage(sb.toString());
        return true;
    }

    public boolean release() {
        Logger2.log("IMediaPlayer", "release function");
        StringBuffer sb = new StringBuffer("release function");
        prepared = false;
        removeProgressCallbacks();
        if (mediaPlayer != null) {
            // Stop if playing, then release native resources; nulling the field makes the next
            // prepare build a new player.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            sb.append(" -> release mMediaPlayer " + PlayerDebug.describe(mediaPlayer));
            Logger2.log("IMediaPlayer", "release mp");
            mediaPlayer = null;
            seekPosition = 0;
        }

        logMessage(sb.toString());
        return true;
    }

    public void seekTo(int position) {
        seekPosition = position;
        // Before preparation the position is only stored; e.g. seekTo(5000) during loading starts
        // playback at 5000 ms once onPrepared runs with the tracker tag set.
        if (mediaPlayer != null && prepared) {

            Logger2.log("IMediaPlayer", "seekTo : " + position);
            mediaPlayer.seekTo(position);
        }
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setPlayRate(float playRate) {
        Logger2.log("IMediaPlayer", "setPlayRate : " + playRate);
        this.playRate = playRate;

        Logger2.log("IMediaPlayer", "isPlaying : " + (null == mediaPlayer ? "unknown" : mediaPlayer.isPlaying()));

        // Speed changes only while playing; otherwise just the stored rate is updated for
        // onPrepared to apply, and any exception from the params calls is printed and ignored.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(playRate);
                mediaPlayer.setPlaybackParams(playbackParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setUrl(String url) {
        StringBuffer sb = new StringBuffer("setUrl:" + url);
        // Switching to a different URL pauses the current one first; the first URL or the same URL
        // again does not pause.
        if (null != this.url && !this.url.equals(url)) {
            sb.append(" -> pause");
            pause();
        }
        this.url = url;

        logMessage(sb.toString());

    }

    public boolean stop() {

        StringBuffer sb = new StringBuffer("stop function");

        Logger2.log("IMediaPlayer", "stop");
        PlaybackTracker.instance().reset();
        // Unlike pause, stop also ends tracking in PlaybackTracker.
        PlaybackTracker.instance().stopTracking();

        prepared = false;
        removeProgressCallbacks();

        if (null != mediaPlayer && mediaPlayer.isPlaying()) {

            sb.append(" -> mMediaPlayer.stop() " + PlayerDebug.describe(mediaPlayer));

            mediaPlayer.stop();
        }

        logMessage(sb.toString());
        return true;
    }
}
