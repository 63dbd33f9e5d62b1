/*
 * Shows one image that opens a full-size browser when tapped, and plays one audio track from a
 * local cache file. setNetAudioUrl derives the cache path and starts a download. When the download
 * completes, fileUpdate either plays, if play was called meanwhile, or just prepares. onPrepared
 * records the duration, seeks to the saved position and notifies both listeners. pause saves the
 * position that the next onPrepared restores. downloadState ties these steps together: 0 idle or
 * failed, 1 downloading, 2 done.
 */
package com.melsanor.view.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.componentffmpeg2.R;
import com.melsanor.util.FileUtil;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import app.download.DownloadSegment;
import app.callbacks.DownloadCallbacks;
import app.source.AuthGatewayFactory;
import app.source.CdnCookieManager;
import app.util.screen.ScreenUtil;
import imageload.ImageLoadRequestBuilder;
import imageload.ImageUrlRules;

import java.io.File;

public class ImageMediaPlayer extends FrameLayout implements DownloadCallbacks.DownloadObserver,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    public Activity activity;
    public MediaPlayer mediaPlayer;
    public String localPath;
    public ImageView imageView;

    /**
     * In milliseconds, set by onPrepared (never below 1000) or by setDuration.
     */
    public float durationMs;
    /**
     * Saved by pause or setPlayPosition, applied by seekTo in onPrepared, and reset to 0 by
     * replay.
     */
    public int playPosition;

    public PlayerListener listener;
    /**
     * True while play waits for a download. Cleared by pause or when the download completes.
     */
    public boolean pendingPlay;
    public OnFloatChangeListener durationListener;
    public String netAudioUrl;
    /**
     * 0 at start or after a failure, 1 once downloadAudio starts, 2 once fileUpdate sees the full
     * length.
     */
    public int downloadState;

    public ImageMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public ImageMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void replay() {
        // Rewinds only when the saved position is within the last second. For example, with a
        // duration of 60000 a position of 59200 is at least 59000, so it seeks to 0. It does not
        // start playback.
        if (mediaPlayer != null && playPosition >= durationMs - 1000) {
            playPosition = 0;
            mediaPlayer.seekTo(playPosition);
        }
    }

    public void downloadAudio() {
        // A running download (state 1) is never restarted. Otherwise any existing file is deleted
        // first, so even a finished download (state 2) is fetched again.
        if (!TextUtils.isEmpty(localPath) && downloadState != 1) {
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }
            downloadState = 1;
            AuthGatewayFactory.create().download(netAudioUrl, localPath, this);
        }
    }

    public final void init(Context context) {
        activity = MiscUtil.getActivity(context);
        setBackgroundColor(getResources().getColor(R.color.light_black));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void createPlayer() {
        // Created lazily and only once until release, with this view as completion, error and
        // prepared listener.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
    }

    //判断是否正在播放
    public boolean isPlaying() {
        // MediaPlayer.isPlaying can throw in some player states, so any exception is reported as
        // not playing.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void fileUpdate(String path, long downLenght, long max) {
        // Progress calls below max are ignored. Completion either plays right away, hiding the
        // progress bar shown by play, or prepares so the duration becomes known.
        if (downLenght >= max) {
            downloadState = 2;
            if (pendingPlay) {
                pendingPlay = false;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
                play();
            } else {
                prepare();
            }
        }
    }

    // 打开大图
    public final void openImage(String url, View view) {
        NavigationUtil.goPhotoBrowseSingle(activity, url);
    }

    public long getCurrentPosition() {
        long t = 0;
        if (mediaPlayer != null) {
            try {
                t = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return t;
    }

    public long getDuration() {
        return (long) durationMs;
    }

    public void handleDownloadFailure(DownloadSegment segment) {
        // Resetting to 0 lets a later play or downloadAudio start again. The partial file is
        // deleted so play will not treat it as complete.
        downloadState = 0;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
        try {
            new File(localPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.Connection_Error));

        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    public void handleDownloadSuccess(DownloadSegment segment) {
    }

    @Override
    public DownloadCallbacks.DownloadVisitor injectVisitor() {
        return null;
    }

    /**
     * Nulling the field makes the next createPlayer build a fresh player.
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    public void seekTo(long time) {
        mediaPlayer.seekTo((int) time);
    }

    //开始播放
    public void play() {
        // Nothing happens until setNetAudioUrl has set a path.
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        File file = new File(localPath);
        // A missing file or a running download defers playback. downloadAudio skips state 1, so no
        // second download starts.
        if (!file.exists() || downloadState == 1) {
            pendingPlay = true;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressBar();
            }
            downloadAudio();
            return;
        }

        createPlayer();
        try {
            // A player that is already playing is left alone. Otherwise the file is reloaded from
            // scratch, with CdnCookieManager's cookie headers, and started synchronously. Failures
            // reach onLoadFailed.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(XApplication.h(), Uri.parse(localPath), CdnCookieManager.getInstance().getCookieHeaders());
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    //暂停播放
    public void pause() {
        // Cancels a deferred start. The download keeps running, and fileUpdate will then only
        // prepare.
        pendingPlay = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                playPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void prepare() {
        createPlayer();
        try {
            // Reloads only when not playing and the cache file exists. Errors are printed and
            // swallowed.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                if (TextUtils.isEmpty(localPath)) {
                    return;
                }
                File file = new File(localPath);
                if (file.exists()) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(XApplication.h(), Uri.parse(localPath), CdnCookieManager.getInstance().getCookieHeaders());
                    mediaPlayer.prepare();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放完毕
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public void onDownFail(Object o) {
        handleDownloadFailure((DownloadSegment) o);
    }

    @Override
    public void onDownloadSuccess(Object o) {
        handleDownloadSuccess((DownloadSegment) o);
    }

    //出错监听
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion, so an error also reaches
        // onPlaybackCompleted.
        mp.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Context context = getContext();
        // Nothing is seeked or reported once the hosting activity is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The duration is floored at 1000 ms, so a 400 ms clip reports 1000. durationListener gets
        // seconds, so 1000 becomes 1.0.
        durationMs = Math.max(1000, mp.getDuration());
        mp.seekTo(playPosition);
        if (listener != null) {
            listener.onDurationChanged(durationMs);
        }
        if (durationListener != null) {
            durationListener.onFloatChange(durationMs / 1000f);
        }
    }

    public void setDuration(float duration) {
        durationMs = duration;
        // The listener is notified only for a duration of 0; other values are stored silently.
        if (duration == 0 && listener != null) {
            listener.onDurationChanged(duration);
        }
    }

    public void setImgUrl(String imgUrl) {
        // The rewritten URL is both loaded and opened on tap.
        imgUrl = ImageUrlRules.appendWidthOrDp(imgUrl, false);

        int screenW = ScreenUtil.getScreenWidth(activity);
        // Width is capped at 800 with a 4:3 height. A 1080 screen gives 800x600 and a 720 screen
        // gives 720x540.
        int w = Math.min(800, screenW);
        int h = w * 3 / 4;

        AuthGatewayFactory.create().loadImage(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(imgUrl)
                .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .setWidth(w)
                .setHeight(h)
                .setTarget(imageView));

        String finalImgUrl = imgUrl;
        imageView.setOnClickListener(v -> openImage(finalImgUrl, v));
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setNetAudioUrl(String netAudioUrl) {
        if (TextUtils.isEmpty(netAudioUrl)) {
            return;
        }
        this.netAudioUrl = netAudioUrl;
        // The cache path is derived from the URL, and the download starts at once. An empty URL is
        // ignored and the previous values are kept.
        localPath = FileUtil.getTinyMusicPath(getContext(), netAudioUrl);
        downloadAudio();
    }

    public void setOnDurationChangeListener(OnFloatChangeListener listener) {
        this.durationListener = listener;
    }

    public void setPlayPosition(int time) {
        playPosition = time;
    }

    public interface PlayerListener {
        void onPlaybackCompleted();
        void onDurationChanged(float duration);
        void onLoadFailed();
    }
}
