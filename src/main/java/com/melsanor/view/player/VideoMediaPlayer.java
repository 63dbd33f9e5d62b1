/*
 * Combines a PlayerView and a PlayerCore into one embeddable video and audio player. A caller
 * builds the view, calls initPlayer to create the PlayerCore and its PlayerControl, then calls
 * play or playAudioAt. play first resolves a playable URL through AuthGatewayFactory and posts the
 * result onto its own handler. From there executeRealPlay, seekAndPlay and initPlay prepare the
 * source and reapply speed, watermark and a Player.Listener. Pause, resume, stop and release
 * change shared fields (playingUri, playSourceUrl, playSourceId, configId, paused) that
 * resumePlayer and the error-view retry replay from, while PlaybackListener keeps the screen-on
 * flag, play/pause button, loading indicator and error overlay in step with player state.
 */
package com.melsanor.view.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.TimeBar;

import app.player.SubtitleSettingsPanel;

import com.library.util.NumberUtil;
import com.melsanor.bean.normal.PlayerSpeed;
import com.melsanor.business.dynamic.config.bean.EnterPriseConfigBean;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfig;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfigProvider;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.text.watermark.TextWaterMarkView;

import exo.VideoUIType;
import exo.bean.SubtitleSetup;
import exo.ui.PlayerControlView;
import exo.ui.PlayerView;
import exo.ui.R;

import app.event.SpeedRecord;

import app.dialog3.ClickThrottle;

import app.source.AuthGatewayFactory;

import app.subtitle.VideoUITypeUtils;

import app.subtitle4.SubtitleLoader;

import app.util.screen.ScreenUtil;

import garvivo.ResAuthManager;

import java.util.List;
import java.util.Map;

import media.playback.MediaControl;
import media.playback.TimeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import engine.PlayerControl;
import engine.PlayerCore;

import tv.AspectRatioListener;
import tv.LoopVideoListener;

/**
 * A FrameLayout whose single child is the PlayerView, and which also acts as the click listener
 * for the controller's speed, settings and fullscreen buttons; the OptIn lets it use media3 APIs
 * marked UnstableApi.
 */
@OptIn(markerClass = UnstableApi.class)
public class VideoMediaPlayer extends FrameLayout implements View.OnClickListener {

    /**
     * Set in initView and cleared by release. initPlay and initPlayAudio do nothing while it is
     * null, and initPlayer refills it from getContext().
     */
    public Context context;
    /**
     * Assigned in initView, which every constructor runs; most delegating methods still check it
     * for null before forwarding.
     */
    @Nullable
    public PlayerView playerView;
    public long position; //当前播放位置
    public RelativeLayout errorView;
    /**
     * The address actually handed to the player (resolved URL or fallback). release and
     * stopAndClear clear it, which makes hasPlayUri false and turns resumePlayer into a no-op.
     */
    public volatile String playingUri;
    /**
     * Stored by executeRealPlay or executeAudioPlay and passed again by resumePlayer, seekAndPlay
     * and the error-view retry.
     */
    public volatile String playSourceId;
    /**
     * For audio this is set to the audio URL itself; for video, initPlay tells prepareVideo
     * whether it is non-empty.
     */
    public volatile String playSourceUrl;
    /**
     * Set by pausePlayer and release; resumePlayer acts only while it is true and clears it.
     */
    public volatile boolean paused = false;
    /**
     * Copied from info.userId in executeRealPlay and passed with typeId to
     * ResAuthManager.fetchConfig when initPlay looks up watermark config.
     */
    public String instanceId;
    public String typeId;
    /**
     * Comes from the auth callback, or is "" when playback falls back to the unresolved address.
     */
    public String configId;
    /**
     * Unlike playingUri this stays unresolved, so the error-view retry sends it through play and
     * resolves it again.
     */
    public String playUri;//播放地址

    /**
     * Created only by initPlayer; nearly every playback method does nothing while it is null.
     */
    public PlayerCore player;
    // 播放服务类
    public MediaControl playListener;
    /**
     * Read only when initPlayer builds the PlayerCore, so setPlayerCacheState must be called
     * before initPlayer to take effect.
     */
    public boolean playerCacheState;
    /**
     * Last showMask or audioMode flag passed to play, playAudioAt or changeVideo.
     */
    public boolean audioOnly;
    /**
     * Obtained from player.createControl() in initPlayer; isBuffering and isPlayWhenReady report
     * false while it is null.
     */
    public PlayerControl playerControl;
    // 当前播放速度
    @NonNull
    public PlayerSpeed exoSpeed = PlayerSpeed.X10;
    /**
     * Shared by enter and exit: setFullEnterScreen and setFullExitScreen both write this field, so
     * the later call wins, and onClick forwards both button ids to it.
     */
    public View.OnClickListener fullScreenListener;
    /**
     * Created lazily by applyWatermark and reused on later calls; release frees its renderer and
     * nulls it.
     */
    public TextWaterMarkView watermarkView;
    /**
     * Parameters from the last play call (or parsed from the URL), reused by the error-view retry.
     */
    public VideoUrlTransformer.VideoUrlParams playInfo;
    public TimeListener timeBarListener;

    /**
     * Keeps initPlayer's EventBus registration and release's unregistration paired, so repeated
     * calls do not register or unregister twice.
     */
    public volatile boolean eventBusRegistered = false;

    /**
     * Programmatic constructor: the cache type and UI type go straight to the PlayerView.
     */
    public VideoMediaPlayer(Context context, int playerCacheType, VideoUIType videoUIType) {
        super(context);
        initView(context, playerCacheType, videoUIType);
    }

    /**
     * Code-only constructor with no attributes, so the UI type index and cache type are both 0.
     */
    public VideoMediaPlayer(@NonNull Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    /**
     * Inflation constructor; defStyleAttr is fixed at 0 and the UI type is read from XML.
     */
    public VideoMediaPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initFromAttributes(context, attrs);
    }

    public VideoMediaPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Reads player_ui_type from the MyPlayerType styleable (default 0) and uses it as an ordinal
     * into VideoUIType.values(); a value of 2 selects the third constant, and an index past the
     * end throws ArrayIndexOutOfBoundsException. The TypedArray is recycled in finally, so it is
     * returned even if reading fails. The cache type is always 0 on this path.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        int playerUiType;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.MyPlayerType, 0, 0);

            try {
                playerUiType = a.getInt(R.styleable.MyPlayerType_player_ui_type, 0);
                Log.e("playerUiType4", playerUiType + "");
            } finally {
                a.recycle();
            }
        } else {
            playerUiType = 0;
        }

        initView(context, 0, VideoUIType.values()[playerUiType]);
    }


    /**
     * Builds the handler before anything can post to it, then adds the PlayerView filling the
     * frame. For avatar UI types, ending a scrub refreshes subtitles at the new position. Finally
     * it turns the controller on and routes controller clicks to onClick.
     */
    public final void initView(Context context, int playerCacheType, VideoUIType videoUIType) {
        this.context = context;

        // The no-argument Handler constructor binds to the looper of the thread building the view,
        // so posted playback steps run on that thread.
        handler = new PlayerHandler();
        playerView = new PlayerView(context, playerCacheType, videoUIType);

        this.addView(playerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (VideoUITypeUtils.isAvatarType(videoUIType)) {
            this.playerView.setTimeBarListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {

                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {

                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    Log.e("VideoMediaPlayer", "onScrubStop : " + position);
                    playerView.updateSubtitle(position);
                }
            });
        }

        // 设置属性是否显示进度条
        this.setUseController(true);
        this.setOnclick(this);
    }


    /**
     * A null token removes every pending runnable, including resolved-play steps posted by play or
     * playAudioAt that have not run yet.
     */
    public final void cancelHandlerMessages() {
        if (handler != null) { // 移除旧的位置更新消息
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 释放播放资源
     */
    public void release() {
        // Clearing playingUri below means a later resumePlayer passes a null URI to initPlay,
        // which then does nothing.
        paused = true; // 同 pausePlayer
        playingUri = null; // 播放地址清空
        configId = null; // 配置ID清空
        if (player != null) {
            player.pause();
            // The PlayerCore reference is kept after release; initPlayer must create a new one
            // before anything plays again.
            player.release();
        }
        // With context null, initPlay and initPlayAudio skip preparation until initPlayer restores
        // it.
        context = null;
        if (null != playerView) {
            playerView.resetSubtitle();
        }
        if (null != watermarkView) {
            watermarkView.releaseRenderer();
            watermarkView = null;
        }

        // Undoes the registration made in initPlayer so SpeedRecord events stop reaching a
        // released player.
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        // The flag is what lets resumePlayer later re-prepare the source; the player is told it is
        // inactive before onPause.
        paused = true;
        if (player != null) {
            player.setActivityStatus(false);
            player.onPause();
        }

    }

    /**
     * 播放服务
     */
    public void play(String uriString, String sourceUrl, String sourceId, boolean showMask, long position, VideoUrlTransformer.VideoUrlParams info) {
        // Kept as given, before any URL resolution, so a retry can resolve it again.
        this.playUri = uriString;
        this.audioOnly = showMask;
        // When no params are passed they are parsed from uriString with fromId.
        VideoUrlTransformer.VideoUrlParams resInfo = info == null ? VideoUrlTransformer.VideoUrlParams.fromId(uriString) : info;
        this.playInfo = resInfo;
        // A non-empty authHint selects requestAuthUrl; otherwise requestPlayUrl runs. Both paths
        // post their outcome onto handler, so executeRealPlay runs on the handler's thread and a
        // detach can drop it before it runs.
        if (!TextUtils.isEmpty(resInfo.authHint)) {
            AuthGatewayFactory.create().requestAuthUrl(uriString, resInfo.userId, resInfo.bizType, resInfo.sceneCode, resInfo.mediaType, resInfo.quality, resInfo.authHint, "Video", new ResultCallback() {
                @Override
                public void onResult(Object url, Object configId) {
                    // Both values are cast to String, so the gateway must deliver Strings here or
                    // a ClassCastException follows.
                    onUrlResolved((String) url, (String) configId);
                }

                public void onUrlResolved(String playUrl, String configId) {
                    handler.post(() -> playResolved(playUrl, sourceUrl, sourceId, configId, showMask, position, resInfo));
                }

                @Override
                public void onFinish() {
                    // Falls back to the original uriString with an empty configId instead of a
                    // resolved URL.
                    handler.post(() -> playFallback(uriString, sourceUrl, sourceId, showMask, position, resInfo));
                }

                private void playResolved(String playUrl, String sourceUrl, String sourceId, String configId, boolean showMask, long position, VideoUrlTransformer.VideoUrlParams info) {
                    executeRealPlay(playUrl, sourceUrl, sourceId, configId, showMask, position, info);
                }

                private void playFallback(String uriString, String sourceUrl, String sourceId, boolean showMask, long position, VideoUrlTransformer.VideoUrlParams info) {
                    executeRealPlay(uriString, sourceUrl, sourceId, "", showMask, position, info);
                }

            });
            // Returning here stops the requestPlayUrl branch from also firing.
            return;
        }
        UMULog.d("onPlay: uriString" + uriString
                + "   instance.id: " + resInfo.userId
                + "  instance.typeId：" + resInfo.bizType
                + "  instance.sourceId： " + resInfo.mediaType
                + "   instance.sourceType： " + resInfo.quality);

        // Same callback shape as the authHint branch, only without the hint and with extra
        // logging.
        AuthGatewayFactory.create().requestPlayUrl(uriString, resInfo.userId, resInfo.bizType, resInfo.sceneCode, resInfo.mediaType, resInfo.quality, "Video", new ResultCallback() {
            @Override
            public void onResult(Object url, Object configId) {
                onUrlResolved((String) url, (String) configId);
            }

            public void onUrlResolved(String playUrl, String configId) {
                UMULog.d("callback url: " + playUrl);
                handler.post(() -> playResolved(playUrl, sourceUrl, sourceId, configId, showMask, position, resInfo));
            }

            @Override
            public void onFinish() {
                UMULog.d("callback url onError: " + uriString);
                handler.post(() -> playFallback(uriString, sourceUrl, sourceId, showMask, position, resInfo));
            }

            private void playResolved(String playUrl, String sourceUrl, String sourceId, String configId, boolean showMask, long position, VideoUrlTransformer.VideoUrlParams info) {
                executeRealPlay(playUrl, sourceUrl, sourceId, configId, showMask, position, info);
            }

            private void playFallback(String uriString, String sourceUrl, String sourceId, boolean showMask, long position, VideoUrlTransformer.VideoUrlParams info) {
                executeRealPlay(uriString, sourceUrl, sourceId, "", showMask, position, info);
            }

        });
    }

    /**
     * Synchronized together with setExoSpeed, so a reader sees a speed that was fully applied.
     */
    public synchronized PlayerSpeed getExoSpeed() {
        return exoSpeed;
    }

    /**
     * Applies speedValue to the player, then updates the speed label and the subtitle speed so
     * subtitle timing follows playback rate. With no player nothing changes, including exoSpeed.
     */
    public synchronized void setExoSpeed(@NonNull PlayerSpeed playSpeedValue) {
        PlayerCore exo = this.player;
        if (null != exo) {
            exo.setSpeed(playSpeedValue.speedValue);
            this.exoSpeed = playSpeedValue;
            if (playerView != null) {
                playerView.setSpeedText(playSpeedValue.speedText);
                playerView.setSubtitleSpeed(playSpeedValue.speedValue);
            }
        }
    }

    /**
     * Runs on the handler after playAudioAt posts it.
     */
    public final void playInternal(String videoUrl, String sourceId, boolean autoPlay, long position) {
        executeAudioPlay(videoUrl, sourceId, autoPlay, position);
    }

    /**
     * Same as play with position 0.
     */
    public void playFromStart(String uriString, String sourceUrl, String sourceId, boolean showMask, VideoUrlTransformer.VideoUrlParams info) {
        play(uriString, sourceUrl, sourceId, showMask, 0L, info);
    }

    public void playAudioFromStart(String videoUrl, String sourceId, boolean showMask) {
        playAudioAt(videoUrl, sourceId, showMask, 0L);
    }

    /**
     * Audio skips URL resolution entirely; the work is still posted, so it runs after the current
     * message finishes.
     */
    public void playAudioAt(String videoUrl, String sourceId, boolean showMask, long position) {
        this.playUri = videoUrl;
        this.audioOnly = showMask;
        handler.post(() -> playInternal(videoUrl, sourceId, showMask, position));
    }

    /**
     * Swaps the source on the existing player without URL resolution, always restarting at 0. It
     * does nothing for an empty URL or before initPlayer.
     */
    public void changeVideo(String videoUrl, boolean audioMode, String sourceId) {
        if (TextUtils.isEmpty(videoUrl) || player == null) {
            return;
        }
        this.playUri = videoUrl;
        this.audioOnly = audioMode;
        this.playInfo = VideoUrlTransformer.VideoUrlParams.fromId(videoUrl);
        player.setAudioOnly(audioMode);
        playingUri = videoUrl;
        player.pause();
        player.seekTo(0L);
        // The same cache-key map initPlay builds, derived only from the URL.
        Map cacheKey = AuthGatewayFactory.create().buildCacheKey(videoUrl);
        player.changeSource(context, playerView, videoUrl, cacheKey, sourceId);
        // Re-applies the stored speed because a new source is being prepared.
        setExoSpeed(getExoSpeed());
        attachPlaybackListener();
    }

    /**
     * Must run before play: until then player is null and initPlay does nothing. Each call builds
     * a new PlayerCore with the current playerCacheState, and attachPlaybackListener later gives
     * that new instance its own listener.
     */
    public void initPlayer() {
        if (context == null) {
            context = getContext();
        }
        player = new PlayerCore(context, playerCacheState);
        playerControl = player.createControl();

        //默认屏幕常亮
        this.setKeepScreenOn(true);

        // Registers once so this view receives SpeedRecord events in onEventMainThread.
        if (!eventBusRegistered) {
            eventBusRegistered = true;
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 重启播放器,并播放
     */
    public void resumePlayer() {
        // Only acts after pausePlayer, and re-runs initPlay with the stored URI and ids, so the
        // source is prepared again rather than merely unpaused.
        if (paused) {
            paused = false;
            if (player != null) {
                player.setActivityStatus(true);
            }
            //视频播放
            initPlay(playingUri, playSourceUrl, playSourceId, configId, instanceId, typeId);
        }
    }

    public void setOnPlayListener(MediaControl myListener) {
        playListener = myListener;
    }

    public void startPlayerControl() {
        if (playerControl != null) {
            playerControl.start();
        }
    }

    public void stopPlayerControl() {
        if (playerControl != null) {
            playerControl.stop();
        }
    }

    /**
     * Stops playback but keeps playingUri, so hasPlayUri stays true.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Clears playingUri and configId so hasPlayUri reports false and resumePlayer has nothing to
     * replay; the player is not released, only told not to play when ready.
     */
    public void stopAndClear() {
        if (playerControl != null) {
            playerControl.stop();
        }
        playingUri = null;
        configId = null;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Identity used to match SpeedRecord events: onEventMainThread ignores any record whose index
     * differs from this value.
     */
    public int getUniqueHashCode() {
        return (this.hashCode());
    }

    public boolean hasPlayUri() {
        return !TextUtils.isEmpty(playingUri);
    }

    /**
     * A null loader or config hides subtitles and detaches the progress listener; otherwise
     * subtitles are redrawn on each progress tick.
     */
    public void setupSubtitle(SubtitleLoader subtitleLoader, SubtitleSetup playerVm) {
        if (playerView == null) {
            return;
        }
        if (subtitleLoader == null || playerVm == null) {
            playerView.setSubtitleVisibility(false);
            playerView.setPlayProgressListener(null);
            return;
        }

        // Must come before the listener is set, because updateSubtitle reads playerConfig on every
        // tick.
        setPlayerConfig(playerVm);

        playerView.setPlayProgressListener(position -> updateSubtitle(subtitleLoader, position));
    }

    public void updatePlayerView() {
        if (playerView != null) playerView.initSubtitle();
    }

    /**
     * Builds a black overlay with a centred play icon and error text the first time, and only
     * shows it again on later calls.
     */
    public final void showErrorView() {
        if (errorView == null) {
            errorView = new RelativeLayout(context);
            errorView.setBackgroundColor(Color.BLACK);

            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            errorView.addView(layout);
            ImageView mImageView = new ImageView(context);
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mImageView.setImageResource(R.drawable.exo_controls_play);
            layout.addView(mImageView);
            TextView mTextView = new TextView(context);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mTextView.setText(com.melsanor.i18n.R.string.video_error);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setPaddingRelative(0, context.getResources().getDimensionPixelOffset(com.melsanor.support.ui.R.dimen.spacing_small), 0, 0);
            layout.addView(mTextView);
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMULog.d("errorView click");
                    // Retries only when there is no listener or it reports ready. It replays
                    // through play with showMask true and the position saved by onPlayerError, so
                    // the URL is resolved again.
                    if (playListener == null || playListener.isReady()) {
                        errorView.setVisibility(GONE);
                        play(playUri, playSourceUrl, playSourceId, true, position, playInfo);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(
                    MarginLayoutParams.MATCH_PARENT,
                    MarginLayoutParams.MATCH_PARENT);
            // Inserted inside PlayerView at the index it reports, and sized to fill it.
            playerView.addView(errorView, playerView.getAddIndex(), lp);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * False when initPlayer has not run.
     */
    public boolean isBuffering() {
        return playerControl != null && playerControl.isBuffering();
    }

    public boolean isPlayWhenReady() {
        return playerControl != null && playerControl.isPlayWhenReady();
    }

    public void pausePlayback() {
        if (player != null) player.pause();
    }

    public void setControllerShown(boolean visibility) {
        if (playerView != null) { if (visibility) playerView.showController(); else playerView.hideController(); }
    }

    /**
     * All buttons share one throttle key, so a fast second tap on any of them is dropped. The
     * speed buttons open the panel without a subtitle toggle, player_setting opens it with one,
     * and both fullscreen ids go to the same listener.
     */
    @Override
    public void onClick(View v) {
        if (ClickThrottle.allowClick("VideoMediaPlayer")) {
            int viewId = v.getId();
            if (viewId == R.id.play_speed_small || viewId == R.id.play_speed_full) {
                showSpeedDialog(getExoSpeed(), false);
            } else if (viewId == R.id.exo_full_enter_screen) {
                if (fullScreenListener != null) {
                    fullScreenListener.onClick(v);
                }
            } else if (viewId == R.id.exo_full_exit_screen) {
                if (fullScreenListener != null) {
                    fullScreenListener.onClick(v);
                }
            } else if (viewId == R.id.player_setting) {
                showSpeedDialog(getExoSpeed(), true);
            }
        }
    }

    /**
     * The panel reports back through method references: speed picks call setExoSpeed and style
     * changes call setPlayerConfig. The subtitle toggle callback is passed only when showSubtitle
     * is true, and playerConfig is null if setupSubtitle never set it.
     */
    public final void showSpeedDialog(PlayerSpeed playSpeedValue, boolean showSubtitle) {
        SubtitleSettingsPanel subtitlePanel = new SubtitleSettingsPanel(
                context,
                showSubtitle ? this::setSubtitleVisibility : null,
                playerView != null && playerView.isSubtitleVisible(),
                this::setExoSpeed,
                playSpeedValue,
                this::setPlayerConfig,
                playerConfig,
                null
        );
        subtitlePanel.show();
    }

    /**
     * The list is forwarded as the PlayerView's subtitle list.
     */
    public void setPlaylist(List list) {
        if (playerView != null) playerView.setSubtitles(list);
    }

    public void setFullEnterScreen(View.OnClickListener onClickListener) {
        this.fullScreenListener = onClickListener;
    }

    /**
     * Writes the same field as setFullEnterScreen.
     */
    public void setFullExitScreen(View.OnClickListener onClickListener) {
        this.fullScreenListener = onClickListener;
    }

    public void applyUiVisibility(boolean isFullscreen) {
        if (playerView != null) playerView.setSubtitleAreaVisible(isFullscreen);
    }

    public void applyCoverVisibility(boolean showCover) {
        if (playerView != null) playerView.setPortraitVisible(showCover);
    }

    public ImageView getBgImageView() {
        if (playerView != null) {
            return playerView.getBgImageView();
        }
        return null;
    }

    public ImageView getPortrait() {
        if (playerView != null) {
            return playerView.getPortrait();
        }
        return null;
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    /**
     * Reports true while no player exists.
     */
    public boolean getActivityStatus() {
        if (player != null) {
            return player.getActivityStatus();
        }
        return true;
    }

    public void setActivityStatus(boolean activityStatus) {
        if (player != null) {
            player.setActivityStatus(activityStatus);
        }
    }

    public SubtitleSetup playerConfig;

    /**
     * Stores the config that updateSubtitle reads and pushes its cue style to the PlayerView.
     */
    public final void setPlayerConfig(SubtitleSetup updateSubtitle) {
        playerConfig = updateSubtitle;
        if (playerView != null) playerView.setSubtitleCue(playerConfig);
    }

    /**
     * Reads the singleton config. The first call creates the watermark view and hands it to
     * PlayerView as a custom view; later calls reconfigure that same view. Offsets use
     * Integer.parseInt unless empty, so "" gives a gap of 0, "40" gives 40 and text such as "4.5"
     * throws NumberFormatException. Width and height come from the whole screen, not this view.
     */
    public void applyWatermark() {
        if (WaterMarkConfigProvider.getInstance().hasWatermark()) {
            WaterMarkConfig config = WaterMarkConfigProvider.getInstance().getConfig();
            if (config != null) {
                if (watermarkView == null) {
                    watermarkView = new TextWaterMarkView(context);
                    watermarkView.enable()
                            .setAngle(NumberUtil.parseFloat(config.watermark.style.rotate))
                            .setWatermarkAlpha(NumberUtil.parseFloat(config.watermark.style.trasparency))
                            .setColor(config.watermark.style.color)
                            .setTextSize(NumberUtil.parseInt(config.watermark.style.size))
                            .setText(config.watermark.text)
                            .setGapX(TextUtils.isEmpty(config.watermark.style.offsetX) ? 0 : Integer.parseInt(config.watermark.style.offsetX))
                            .setGapY(TextUtils.isEmpty(config.watermark.style.offsetY) ? 0 : Integer.parseInt(config.watermark.style.offsetY))
                            .setViewWidth(ScreenUtil.getScreenWidth())
                            .setViewHeight(ScreenUtil.getScreenHeight())
                            .setRowOffset(NumberUtil.parseFloat(config.watermark.style.mal_offset))
                            .attachWatermark();
                    // Added only on first creation; the else branch reuses the already attached
                    // view.
                    playerView.setCustomView(watermarkView);
                } else {
                    watermarkView.setAngle(NumberUtil.parseFloat(config.watermark.style.rotate))
                            .setWatermarkAlpha(NumberUtil.parseFloat(config.watermark.style.trasparency))
                            .setColor(config.watermark.style.color)
                            .setTextSize(NumberUtil.parseInt(config.watermark.style.size))
                            .setText(config.watermark.text)
                            .setGapX(TextUtils.isEmpty(config.watermark.style.offsetX) ? 0 : Integer.parseInt(config.watermark.style.offsetX))
                            .setGapY(TextUtils.isEmpty(config.watermark.style.offsetY) ? 0 : Integer.parseInt(config.watermark.style.offsetY))
                            .setViewWidth(ScreenUtil.getScreenWidth())
                            .setViewHeight(ScreenUtil.getScreenHeight())
                            .setRowOffset(NumberUtil.parseFloat(config.watermark.style.mal_offset))
                            .attachWatermark();
                }
                // 设置需要设置水印
                playerView.setWaterMarkView(true);
            } else {
                // 不需要设置
                playerView.setWaterMarkView(false);
            }
        } else {
            // 不需要设置
            playerView.setWaterMarkView(false);
        }
    }

    /**
     * Reads the provider's current state on each call, so it can change between plays.
     */
    public final boolean isWatermarkEnabled() {
        return WaterMarkConfigProvider.getInstance().hasWatermark();
    }

    public boolean isControllerShowing() {
        if (playerView == null) return false;
        return playerView.isControllerShowing();
    }

    /**
     * Delivered on the main thread. Records for other players are skipped by comparing index with
     * this view's hash, and a record before initPlayer is ignored; otherwise play-when-ready,
     * position and, if present, speed are applied in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpeedRecord speedRecord) {
        if (player == null || speedRecord.index != (getUniqueHashCode())) {
            return;
        }
        player.setPlayWhenReady(speedRecord.flag);
        player.seekTo(speedRecord.time);
        PlayerSpeed newValue = speedRecord.speed;
        if (null != newValue) {
            UMULog.d("MediaPlayBus", "playSpeedValue : " + newValue.speedValue);
            setExoSpeed(newValue);
        }
    }

    /**
     * Drops posted playback steps so none run after detach; the player itself is not released
     * here.
     */
    @Override
    public void onDetachedFromWindow() {
        cancelHandlerMessages();
        super.onDetachedFromWindow();
    }

    public void setControllerVisibilityListener(PlayerControlView.ControllerVisibilityListener visibilityCallback) {
        if (playerView != null && visibilityCallback != null) {
            playerView.setControllerVisibilityListener(visibilityCallback);
        }
    }

    public void setFullVisibility(boolean visible) {
        if (playerView != null) playerView.setFullVisibility(visible);
    }

    public void setHasPlugSubtitle(boolean hasPlugSubtitle) {
        if (playerView != null) playerView.setHasPlugSubtitle(hasPlugSubtitle);
    }

    /**
     * Forwards only to the PlayerView and never calls super, so the flag lives on the child view,
     * where PlaybackListener turns it on and off.
     */
    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        // 只作用于播放视图
        if (playerView != null) playerView.setKeepScreenOn(keepScreenOn);
    }

    public void setOnLoopVideoListener(@NonNull LoopVideoListener loopVideoListener) {
        if (playerView != null) playerView.setOnLoopVideoListener(loopVideoListener);
    }

    public void setOnVideoAspectRatioChangedListener(AspectRatioListener aspectRatioListener) {
        if (playerView != null) playerView.setOnVideoAspectRatioChangedListener(aspectRatioListener);
    }

    public void setOnclick(View.OnClickListener listener) {
        if (playerView != null) playerView.setOnclick(listener);
    }

    public void setOrientation(boolean orientation) {
        if (playerView != null) playerView.setOrientation(orientation);
    }

    /**
     * Only read by initPlayer, so it must be set before that call.
     */
    public void setPlayerCacheState(boolean playerCacheState) {
        this.playerCacheState = playerCacheState;
    }

    public void setSpeedTextVisibility(boolean visible) {
        if (playerView != null) playerView.setSpeedTextVisibility(visible);
    }

    public void setSubtitleFullWindowMode(boolean fullWindowMode) {
        if (playerView != null) playerView.setSubtitleFullWindowMode(fullWindowMode);
    }

    public void setSubtitleVisibility(boolean visible) {
        if (playerView != null) playerView.setSubtitleVisibility(visible);
    }

    /**
     * Adapts a TimeListener into a scrub listener: moves are reported only while playWhenReady is
     * true, start goes to setDuration2 and stop to seekTo2 with the canceled flag. Passing null
     * only clears the field and leaves the PlayerView's current scrub listener in place.
     */
    public void setTimeBarListener(TimeListener listener) {
        timeBarListener = listener;
        if (listener != null) {
            if (playerView != null) {
                playerView.setTimeBarListener(new TimeBar.OnScrubListener() {
                    @Override
                    public void onScrubMove(TimeBar timeBar, long position) {
                        if (playerControl.isPlayWhenReady()) {
                            listener.setBufferedPosition(position);
                        }
                    }

                    @Override
                    public void onScrubStart(TimeBar timeBar, long position) {
                        listener.setDuration2(position);
                    }

                    @Override
                    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                        listener.seekTo2(position, canceled);
                    }
                });
            }
        }
    }

    public void setUseController(boolean useController) {
        if (playerView != null) playerView.setUseController(useController);
    }

    /**
     * Does nothing without a URI, player, PlayerView or context. The last prepareVideo argument is
     * true when sourceUrl is non-empty. Speed is reapplied and a watermark is applied now, or
     * after a config fetch for http addresses. The listener is attached last.
     */
    public final void initPlay(String uriString, String sourceUrl, String sourceId, String configId, String instanceId, String typeId) {
        UMULog.d("initPlay: " + uriString);
        if (!TextUtils.isEmpty(uriString) && player != null && playerView != null && !TextUtils.isEmpty(uriString)) {
            if (context != null) {

                Map cacheKey = AuthGatewayFactory.create().buildCacheKey(uriString);
                player.prepareVideo(context, playerView, uriString, sourceUrl, sourceId, cacheKey, !TextUtils.isEmpty(sourceUrl));
                setExoSpeed(getExoSpeed());
                if (isWatermarkEnabled()) {
                    applyWatermark();
                } else {
                    // Matches both http and https addresses. A loaded config with a non-empty
                    // enterprise_id leads to applyWatermark; a failure is ignored.
                    if (uriString.startsWith("http")) {
                        ResAuthManager.fetchConfig(instanceId, typeId, new ResAuthManager.ConfigCallback() {
                            /**
                             * 配置加载失败
                             */
                            @Override
                            public void onError() {

                            }

                            /**
                             * 配置加载完成
                             *
                             * @param configData 配置数据
                             */
                            public void onConfigLoaded(EnterPriseConfigBean configData) {
                                if (getContext() != null && configData != null && configData.data != null && !TextUtils.isEmpty(configData.data.enterprise_id)) {
                                    // Uses View.post, so the watermark is applied on the UI thread
                                    // and cancelHandlerMessages does not remove it.
                                    post(() -> applyWatermarkDeferred());
                                }
                            }

                            @Override
                            public void callback(Object o) {
                                onConfigLoaded((EnterPriseConfigBean) o);
                            }

                            private void applyWatermarkDeferred() {
                                applyWatermark();
                            }
                        });
                    }
                }

                attachPlaybackListener();
            }

        }
    }

    /**
     * Audio preparation builds no cache key and applies no watermark.
     */
    public final void initPlayAudio(String videoUrl, String sourceId) {
        UMULog.d("initPlayAudio : " + videoUrl);
        if (!TextUtils.isEmpty(videoUrl) && player != null && playerView != null && !TextUtils.isEmpty(videoUrl)) {
            if (context != null) {
                player.prepareAudio(context, playerView, videoUrl, sourceId);
                setExoSpeed(getExoSpeed());
                attachPlaybackListener();
            }
        }
    }

    /**
     * Adds nothing to Handler; its default constructor ties it to the creating thread's looper.
     */
    public static class PlayerHandler extends Handler {

    }

    public PlayerHandler handler;

    /**
     * The PlayerCore that already carries a PlaybackListener.
     */
    private PlayerCore listenedPlayer;

    /**
     * Adds a listener only when player is a different instance than the last one, so repeated
     * initPlay or changeVideo calls do not stack duplicate listeners, while a new PlayerCore from
     * initPlayer gets one.
     */
    private void attachPlaybackListener() {
        if (player != null && listenedPlayer != player) {
            listenedPlayer = player;
            player.addListener(new PlaybackListener());
        }
    }

    /**
     * Stores everything resumePlayer and the retry need, then seeks and prepares. An empty URI
     * leaves the current state untouched.
     */
    public final void executeRealPlay(String uriString, String sourceUrl, String sourceId, String configId, boolean showMask, long position, VideoUrlTransformer.VideoUrlParams info) {
        UMULog.d("executeRealPlay: " + uriString);
        UMULog.d("executeRealPlay this.uriString: " + this.playingUri);
        UMULog.d("configId: " + configId);
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        if (this.player != null) {
            this.player.setAudioOnly(showMask);
        }
        this.playingUri = uriString;
        this.playSourceUrl = sourceUrl;
        this.playSourceId = sourceId;
        this.configId = configId;
        // info is read without a null check; play always passes a non-null value.
        this.instanceId = info.userId;
        this.typeId = info.bizType;
        UMULog.d("nextPlay: " + playingUri);
        seekAndPlay(position);
    }

    /**
     * The flag named autoPlay is passed to setAudioOnly. The seek happens before the source is
     * prepared, and playSourceUrl is set to the URL so initPlayAudio loads it.
     */
    public final void executeAudioPlay(String videoUrl, String sourceId, boolean autoPlay, long position) {
        UMULog.d("executeRealPlay this.uriString: " + this.playingUri);
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (this.player != null) {
            this.player.setAudioOnly(autoPlay);
            this.player.seekTo(position);
        }
        this.playingUri = videoUrl;
        this.playSourceUrl = videoUrl;
        this.playSourceId = sourceId;
        UMULog.d("nextPlay: " + playingUri);
        startAudioPlayback();
    }

    /**
     * Pauses and seeks the current player, then prepares the stored source through initPlay.
     */
    public final void seekAndPlay(long position) {
        if (player != null) {
            player.pause();
            player.seekTo(position);
        }
        initPlay(playingUri, playSourceUrl, playSourceId, configId, instanceId, typeId);
    }

    public final void startAudioPlayback() {
        if (player != null) {
            player.pause();
        }
        initPlayAudio(playSourceUrl, playSourceId);
    }

    /**
     * Needs playerConfig to be set, which setupSubtitle ensures before registering the progress
     * listener that calls this.
     */
    public final void updateSubtitle(SubtitleLoader subtitle, long position) {
        playerView.getCustomSubtitleView().setSubtitles(subtitle.getSubtitlesForTypes(position, playerConfig.getAvailableLangs()));
    }

    /**
     * Registered once per PlayerCore by attachPlaybackListener; it keeps the view and the
     * MediaControl callbacks in step with the player.
     */
    public class PlaybackListener implements Player.Listener {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Screen stays on only while the player intends to play.
            playerView.setKeepScreenOn(playWhenReady);
            if (playWhenReady) {
                if (playListener != null) playListener.play2();
            }
            playerView.setPlayOrPause(playWhenReady);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Reads the intent from the control, so the result is false when there is no control.
            boolean playWhenReady = playerControl != null && playerControl.isPlayWhenReady();
            UMULog.d("VideoMediaPlayer", "playbackState: " + playbackState);
            UMULog.d("VideoMediaPlayer", "playWhenReady: " + playWhenReady);
            playerView.setKeepScreenOn(playWhenReady);
            // play2 fires here when playback becomes ready while playing, and also from
            // onPlayWhenReadyChanged, so a listener may see it more than once.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if (playListener != null) playListener.play2();
            }
            if (playbackState == Player.STATE_READY) {
                playerView.setPlayOrPause(playWhenReady);
            }
            // When playback ends, the screen may sleep and the MediaControl is told to stop.
            if (playbackState == Player.STATE_ENDED) {
                //停止屏幕常亮
                playerView.setKeepScreenOn(false);
                if (playListener != null) playListener.stop();
            }
            // The buffering and loading indicators are shown only in STATE_BUFFERING and hidden in
            // every other state.
            if (playerView != null)
                playerView.setBufferingVisible(playbackState == Player.STATE_BUFFERING);

            if (playerView != null) {
                if (playbackState == Player.STATE_BUFFERING) {
                    playerView.setLoadingVisible(true);
                } else {
                    playerView.setLoadingVisible(false);
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            UMULog.d("VideoMediaPlayer", "error: " + error.getMessage());
            if (playerControl != null) {
                // Negative positions are clamped: -1 becomes 0, while 12000 stays 12000 and the
                // retry resumes there.
                position = Math.max(0L, playerControl.getCurrentPosition());
            }
            playerView.setKeepScreenOn(false);
            showErrorView();
        }
    }

}
