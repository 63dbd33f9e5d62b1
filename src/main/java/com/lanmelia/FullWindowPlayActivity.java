/*
 * Plays one video full-window, driven by intent extras that the nested IntentBuilder writes and
 * onIntentEvent reads back under the same keys. The two plug-in subtitle objects do not travel in
 * the intent itself: launch stores each in LargeDataStorage and sends the returned handle, which
 * onIntentEvent exchanges back through get. initData relies on initView having found the player
 * and on onIntentEvent having filled the fields, then configures the player and starts playback.
 * onPause captures position and playing state, and onDestroy posts them with the current speed as
 * a SpeedRecord keyed by the caller's hash code.
 */
package com.lanmelia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.media3.common.C;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.bean.normal.PlayerSpeed;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ViewUtil;
import com.melsanor.util.NonWifiVideoTipHelper;
import com.melsanor.view.player.VideoMediaPlayer;

import app.event.SpeedRecord;

import java.util.Map;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;

import app.util.screen.ScreenUtil;

import app.subtitle4.SubtitleLoader;

import exo.bean.SubtitleSetup;

import util.ListUtil;

import org.greenrobot.eventbus.EventBus;

@BundleRoute({"plug_subtitle_url", "plug_subtitle_setup"})
public class FullWindowPlayActivity extends BaseActivity {
    /**
     * video url.
     */
    public String videoUrl;

    /**
     * audio url.
     */
    public String audioUrl;

    /**
     * subtitle url.
     */
    public String subtitleUrl;

    /**
     * Hash code passed back with the playback record.
     */
    public int sourceHash;

    /**
     * 是否在播放时自动隐藏控制区域
     */
    public boolean hideControlsOnPlay;

    /**
     * 是否自动播放
     */
    public boolean autoPlay;

    // Guard so onAspectRatioChanged requests a screen orientation only the first time it fires;
    // later ratio changes leave the orientation alone.
    public boolean orientationRequested = false;

    public boolean canSave;

    // Start position handed to play; onIntentEvent defaults it to C.TIME_UNSET only when the extra
    // is absent.
    public long seekToPositionMs;

    // Read from the "isOpenToast" extra and cleared in initData before the toast is shown, so a
    // second initData call shows nothing.
    public boolean showToast;

    public String id;

    public String type;

    public String type2;

    // Looked up from LargeDataStorage by the handle in the intent; when it is null or empty,
    // initData skips all plug-in subtitle setup and reports no plug subtitle to the player.
    public Map plugSubtitleMap;

    public SubtitleSetup plugSubtitleSetup;

    // 插件字幕显示隐藏
    public boolean subtitleVisible;

    // 视频缓存状态
    public boolean playerCacheState;

    // 是否展示全屏按钮
    public boolean fullVisible;

    // 是否展示倍数
    public boolean speedVisible;

    // Not part of createFull; initData copies it onto the params object afterwards.
    public String homeworkId;

    public String sourceId;

    public int sourceType;

    // Stays X10 unless the "playSpeed" extra is non-empty, in which case it must be the exact name
    // of a PlayerSpeed constant, because valueOf throws IllegalArgumentException for any other
    // text.
    public PlayerSpeed exoSpeed = PlayerSpeed.X10;

    public VideoMediaPlayer player;
    public View controlsView;

    // Captured in onPause and sent from onDestroy, so the record reflects the last pause, not any
    // later state.
    public long positionMs;
    public boolean wasPlaying;

    @Override
    public void initData() {
        // Cleared before the toast so the toast appears once per delivered intent.
        if (showToast) {
            showToast = false;
            NonWifiVideoTipHelper.showNonWifiVideoToast(this, videoUrl);
        }

        if (!ListUtil.isEmpty(plugSubtitleMap)) {
            SubtitleLoader subtitleLoader = new SubtitleLoader();
            // Subtitles are loaded before setupSubtitle so the player receives a loader that
            // already holds the map's entries.
            subtitleLoader.loadSubtitles(plugSubtitleMap, null);
            player.setupSubtitle(subtitleLoader, plugSubtitleSetup);
            player.setSubtitleFullWindowMode(true);
            // True means landscape: any orientation that is not portrait counts as landscape here,
            // matching the flag onConfigurationChanged passes later.
            player.setOrientation(!ScreenUtil.isPortrait(this));
            player.setSubtitleVisibility(subtitleVisible);
        }
        UMULog.d("FullWindowPlay", "isPlayerCacheState : " + playerCacheState);
        player.setPlayerCacheState(playerCacheState);
        player.setFullVisibility(fullVisible);
        player.setSpeedTextVisibility(speedVisible);
        // initPlayer must run before play; the visibility and cache flags above are set first so
        // they are in place when the player is built.
        player.initPlayer();
        // Bundles the source identifiers with the video url for VideoUrlTransformer; homeworkId is
        // added on the next line since createFull does not take it.
        final VideoUrlTransformer.VideoUrlParams params = VideoUrlTransformer.VideoUrlParams.createFull(id, type, type2, sourceId, sourceType,videoUrl);
        params.homeworkId = homeworkId;
        player.play(videoUrl, audioUrl, subtitleUrl, autoPlay, seekToPositionMs, params);
        // Listeners are attached after play, wiring controller visibility to the fade animations,
        // the video's aspect ratio to the one-time orientation request, and the player's exit
        // control to closeActivity.
        player.setControllerVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));
        player.setOnVideoAspectRatioChangedListener(aspectRatio -> onAspectRatioChanged(aspectRatio));
        player.setFullExitScreen(view -> onExitClicked(view));
        player.setExoSpeed(exoSpeed);
        player.setHasPlugSubtitle(!ListUtil.isEmpty(plugSubtitleMap));
    }

    @Override
    public void initListener() {
        // The back key goes through the same closeActivity path as the back view and the player's
        // exit control.
        onKeyBack(() -> onBackRequested());
    }

    @Override
    public void initView() {
        // These lookups must run before initData, which uses player, and before any controller
        // callback, which animates controlsView.
        player = findViewById(R.id.player_view);
        controlsView = findViewById(R.id.controlsFrame);
        View back = findViewById(R.id.iv_back);
        ViewUtil.prepare(back, true);
        back.setOnClickListener(this);
    }

    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the back view's id finishes the activity here; the click listener for it is
        // registered in initView.
        int vId = v.getId();
        if (vId == R.id.tv_save) {

        } else if (vId == R.id.iv_back) {
            closeActivity();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only ORIENTATION_LANDSCAPE maps to true; portrait and undefined both tell the player it
        // is not landscape.
        player.setOrientation(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video_player);
        hideSystemUi();
    }

    @Override
    public void onDestroy() {
        // The speed is read before release, then the event is posted with the position and playing
        // flag saved by the last onPause.
        PlayerSpeed exoSpeed = player.getExoSpeed();
        player.release();
        EventBus.getDefault().post(new SpeedRecord(sourceHash, positionMs, wasPlaying, exoSpeed));
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        videoUrl = intent.getStringExtra("videoUrl");
        audioUrl = intent.getStringExtra("audioUrl");
        subtitleUrl = intent.getStringExtra("subtitleUrl");
        // Defaults fill in only when an extra is missing; launch writes every key read here, so
        // with IntentBuilder its own values win, for example seekToPositionMs arrives as 0 rather
        // than C.TIME_UNSET when never set.
        sourceHash = intent.getIntExtra("hashCode", 0);
        hideControlsOnPlay = intent.getBooleanExtra("hideControlsOnPlay", true);
        autoPlay = intent.getBooleanExtra("autoPlay", false);
        canSave = intent.getBooleanExtra("canSave", false);
        seekToPositionMs = intent.getLongExtra("seekToPositionMs", C.TIME_UNSET);
        showToast = intent.getBooleanExtra("isOpenToast", false);
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        type2 = intent.getStringExtra("type2");
        sourceId = intent.getStringExtra("source_id");
        sourceType = intent.getIntExtra("source_type", 0);
        homeworkId = intent.getStringExtra("homework_id");
        // Both handles come from LargeDataStorage.add in launch; the casts assume the stored
        // objects are a Map and a SubtitleSetup.
        plugSubtitleMap = (Map) LargeDataStorage.INSTANCE.get(intent.getIntExtra("plug_subtitle_url", 0));
        plugSubtitleSetup = (SubtitleSetup) LargeDataStorage.INSTANCE.get(intent.getIntExtra("plug_subtitle_setup", 0));
        subtitleVisible = intent.getBooleanExtra("plug_subtitle_visibility", true);
        playerCacheState = intent.getBooleanExtra("is_player_cache_state", false);
        fullVisible = intent.getBooleanExtra("is_full_visible", true);
        speedVisible = intent.getBooleanExtra("is_speed_visible", true);
        // An empty or missing speed keeps the field's X10 default.
        String playerSpeedTmp = intent.getStringExtra("playSpeed");
        if (!TextUtils.isEmpty(playerSpeedTmp)) {
            exoSpeed = PlayerSpeed.valueOf(playerSpeedTmp);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // State is read before pausePlayer so wasPlaying reports whether playback was running when
        // the user left, not the paused state.
        positionMs = player.getPlayerControl().getCurrentPosition();
        wasPlaying = player.getPlayerControl().isPlaying();
        player.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.resumePlayer();
    }

    public final void onExitClicked(View view) {
        closeActivity();
    }

    public final void onBackRequested() {
        closeActivity();
    }

    // Single exit point for the back view, the back key and the player's exit control.
    public final void closeActivity() {
        finish();
    }

    public void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Immersive sticky hides the status and navigation bars; a swipe shows them briefly and
        // they hide again without app code. Called from onCreate after the content view is set.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void hideControls() {
        // Any running fade is cancelled and alpha reset to 1 so the fade-out always starts from
        // fully opaque, even when a fade-in was midway.
        controlsView.animate().cancel();
        controlsView.setAlpha(1f);
        controlsView.setVisibility(View.VISIBLE);
        controlsView.animate()
                .alpha(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set invisible only once the fade ends, keeping the frame laid out so a
                        // later showControls can fade it back without a layout pass.
                        if (controlsView != null) {
                            controlsView.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .start();
    }

    public void showControls() {
        // Mirrors hideControls: cancel, reset alpha to 0 and make the view visible first so the
        // fade-in is seen from fully transparent.
        controlsView.animate().cancel();
        controlsView.setAlpha(0f);
        controlsView.setVisibility(View.VISIBLE);
        controlsView.animate()
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (controlsView != null) {
                            controlsView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .start();
    }

    public final void onControllerVisibilityChanged(int visibility) {
        // Anything other than VISIBLE, whether INVISIBLE or GONE, fades the controls out.
        if (visibility == View.VISIBLE) {
            showControls();
        } else {
            hideControls();
        }
    }

    public final void onAspectRatioChanged(float aspectRatio) {
        // Worked example: a 9:16 video has ratio 0.5625, below 1, so portrait is requested; 16:9
        // gives 1.78 and a square video gives exactly 1.0, both landscape.
        if (orientationRequested) {
            return;
        }

        orientationRequested = true;
        setRequestedOrientation(aspectRatio < 1F ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // Collects launch options through chained setters, then launch writes all of them as extras in
    // one pass. Fields start as false, 0 or null except fullVisible and speedVisible, which start
    // true.
    public static final class IntentBuilder {
        public final Context context;
        public String videoUrl;
        public String audioUrl;
        public String subtitleUrl;
        public int hashCode;
        public boolean hideControlsOnPlay;
        public boolean autoPlay;
        public boolean autoFullscreen;
        public boolean canSave;
        public boolean showToast;
        /**
         * Defaults to 0, so an unset builder sends a start position of 0.
         */
        public long seekToPositionMs;
        public String id;
        public String type;
        public String type2;
        public Map plugSubtitleMap;
        public SubtitleSetup plugSubtitleSetup;
        // 插件字幕显示隐藏
        public boolean subtitleVisible;
        // 播放倍速
        public String playSpeed;
        // 视频缓存状态
        public boolean playerCacheState;
        // 是否展示全屏按钮
        public boolean fullVisible = true;
        // 是否展示倍速
        public boolean speedVisible = true;

        public String homeworkId;

        public String sourceId;

        public int sourceType;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public IntentBuilder setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
            return this;
        }

        public IntentBuilder setAutoFullscreen(boolean autoFullscreen) {
            this.autoFullscreen = autoFullscreen;
            return this;
        }

        public IntentBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public IntentBuilder setHashCode(int hashCode) {
            this.hashCode = hashCode;
            return this;
        }

        public IntentBuilder setHideControlsOnPlay(boolean hideControlsOnPlay) {
            this.hideControlsOnPlay = hideControlsOnPlay;
            return this;
        }

        public IntentBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public IntentBuilder setSeekToPositionMs(long seekToPositionMs) {
            this.seekToPositionMs = seekToPositionMs;
            return this;
        }

        public IntentBuilder setFullVisible(boolean fullVisible) {
            this.fullVisible = fullVisible;
            return this;
        }

        public IntentBuilder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public IntentBuilder setPlaySpeed(String playSpeed) {
            this.playSpeed = playSpeed;
            return this;
        }

        public IntentBuilder setPlayerCacheState(boolean playerCacheState) {
            this.playerCacheState = playerCacheState;
            return this;
        }

        /** Whether the player offers to save the video (the "canSave" extra). */
        public IntentBuilder setCanSave(boolean canSave) {
            this.canSave = canSave;
            return this;
        }

        /**
         * Map and setup are stored together; launch hands each to LargeDataStorage separately, so
         * each gets its own handle.
         */
        public IntentBuilder setPlugSubtitle(Map plugSubtitle, SubtitleSetup plugSubtitleSetup) {
            this.plugSubtitleMap = plugSubtitle;
            this.plugSubtitleSetup = plugSubtitleSetup;
            return this;
        }

        public IntentBuilder setSubtitleVisibility(boolean subtitleVisible) {
            this.subtitleVisible = subtitleVisible;
            return this;
        }

        public IntentBuilder setSpeedVisible(boolean speedVisible) {
            this.speedVisible = speedVisible;
            return this;
        }

        public IntentBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public IntentBuilder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Same extras as startLandscape; only the activity class launched differs.
         */
        public void startFullWindow() {
            launch(FullWindowPlayActivity.class);
        }

        public void startLandscape() {
            launch(FullWindowLandscapePlayActivity.class);
        }

        /**
         * Every field is written whether or not it was set, so unset strings travel as null and
         * unset numbers as 0.
         */
        public final void launch(Class clazz) {
            Intent intent = new Intent(context, clazz);

            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("audioUrl", audioUrl);
            intent.putExtra("subtitleUrl", subtitleUrl);
            intent.putExtra("hashCode", hashCode);
            intent.putExtra("hideControlsOnPlay", hideControlsOnPlay);
            intent.putExtra("autoPlay", autoPlay);
            intent.putExtra("autoFullscreen", autoFullscreen);
            intent.putExtra("canSave", canSave);
            intent.putExtra("seekToPositionMs", seekToPositionMs);
            intent.putExtra("isOpenToast", showToast);
            intent.putExtra("playSpeed", playSpeed);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            intent.putExtra("source_id", sourceId);
            intent.putExtra("source_type", sourceType);
            intent.putExtra("type2", type2);
            intent.putExtra("homework_id", homeworkId);
            // The subtitle objects go to LargeDataStorage and only the handles returned by add
            // travel in the intent; onIntentEvent reads them back with getIntExtra and passes them
            // to get.
            intent.putExtra("plug_subtitle_url", LargeDataStorage.INSTANCE.add(plugSubtitleMap));
            intent.putExtra("plug_subtitle_setup", LargeDataStorage.INSTANCE.add(plugSubtitleSetup));
            intent.putExtra("plug_subtitle_visibility", subtitleVisible);
            intent.putExtra("is_player_cache_state", playerCacheState);
            intent.putExtra("is_full_visible", fullVisible);
            intent.putExtra("is_speed_visible", speedVisible);
            context.startActivity(intent);
        }

        public IntentBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public IntentBuilder setType2(String type2) {
            this.type2 = type2;
            return this;
        }

    }
}
