/*
 * Shows a question's video as a cover image, a duration label and a play button, and swaps that
 * overlay for an inline player when the button is tapped. bindMedia stores the media object and
 * ids and calls showPlayer(false), which gets the duration either from the stored value or through
 * an authenticated request to the router's ffmpeg service. It also requests an authorized cover
 * URL and loads it into the cover view. Tapping play calls showPlayer(true), which hides the
 * overlay and plays the media URL from the start, and the player's stop hook brings the cover
 * state back. The pause, resume, reset, stop and release methods forward to the player only when
 * it exists, and openFullScreen wires the player's full-screen entry to a full-window screen that
 * carries over position and play state.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.util.OS;
import com.lanmelia.FullWindowPlayActivity;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.view.player.VideoActionPlayer;

import app.common.TimeFormat;
import app.callback3.ObjectCallback;
import app.callbacks.ImageRequester;
import app.source.AuthGatewayFactory;
import imageload.ImageLoadRequestBuilder;
import image.glide.GlideUtil;
import media.playback.MediaControl;
import media.MediaPlayState;

import java.util.HashMap;
import java.util.Map;

public class QuestionVideoPlayView extends IFrameLayout implements View.OnClickListener {

    public ImageView coverImage; // 画面
    public TextView timeText; // 时间(0:32)
    public ImageView playButton;
    public VideoActionPlayer playerView;

    /**
     * Pushed into the player only by openFullScreen, so setPlayerCacheState has to run before that
     * call for the flag to take effect.
     */
    public boolean playerCacheState;

    /**
     * Set by bindMedia; showPlayer reads mediaUrl, videoDuration and videoCoverUrl from it without
     * a null check, so bindMedia must have received a non-null object before either showPlayer
     * branch runs.
     */
    public CacheMediaObj mediaObj;
    /**
     * Optional listener, told true when play is tapped and false when the player's stop hook
     * fires.
     */
    public MediaPlayState mediaPlayState;
    /**
     * These three ids feed the auth gateway requests, the playback URL parameters and the
     * full-window intent.
     */
    public String sessionId;
    public String userId;
    public String questionId;

    /**
     * Receives true once an authorized cover has been handed to the image loader, and false when
     * context or media URL is missing.
     */
    public ObjectCallback callback;
    /**
     * Looked up by router path in initView; when it is null, a missing duration is not fetched and
     * the label keeps whatever text it had.
     */
    public ImageRequester ffmpegService;

    public QuestionVideoPlayView(Context context) {
        super(context);
    }

    public QuestionVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.widget_media_video_window;
    }

    @Override
    public void initView() {
        playerView = findViewById(R.id.player_view);
        coverImage = findViewById(R.id.iv_frame);
        playButton = findViewById(R.id.iv_play);
        timeText = findViewById(R.id.tv_time);
        ffmpegService = Router.getService(ImageRequester.class, "/ffmpeg_service");
    }

    @Override
    public void initData() {
        playButton.setOnClickListener(this);
        playerView.setOnPlayListener(new MediaControl() {
            @Override
            public void play2() {
                UMULog.d("onPlayStart");
                playerView.play();
            }

            @Override
            public void stop() {
                if (mediaPlayState != null) {
                    mediaPlayState.onPlayStateChanged(false);
                }
                showPlayer(false);
                if (playerView.isPlayWhenReady()) {
                    playerView.getPlayerControl().pause();
                    playerView.pausePlayback();
                }
            }

            @Override
            public boolean isReady() {
                return true;
            }
        });
    }

    /**
     * 初始化播放器并设置全屏入口
     */
    public void openFullScreen() {
        if (playerView != null) {
            // Sets the cache flag ahead of initPlayer; this is the only place the field is read.
            playerView.setPlayerCacheState(playerCacheState);
            // 要初始化playView
            playerView.initPlayer();
            playerView.setFullEnterScreen(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no bound media there is no URL to open, so the tap is ignored.
                    if (mediaObj == null) {
                        return;
                    }
                    // Passes the current position and whether playback is running, so the
                    // full-window screen can continue from where the inline player is. The three
                    // ids go along as id, type and type2, and saving is turned off.
                    new FullWindowPlayActivity.IntentBuilder(context)
                            .setVideoUrl(mediaObj.mediaUrl)
                            .setHashCode(playerView.getUniqueHashCode())
                            .setAutoFullscreen(true)
                            .setAutoPlay(playerView.getPlayerControl().isPlaying())
                            .setHideControlsOnPlay(true)
                            .setId(sessionId)
                            .setType(userId)
                            .setType2(questionId)
                            .setSeekToPositionMs(playerView.getPlayerControl().getCurrentPosition())
                            .setCanSave(false)
                            .startFullWindow();
                }
            });
        }
    }

    /**
     * 暂停视频
     */
    public void pausePlayer() {
        if (playerView != null) {
            playerView.getPlayerControl().pause();
            playerView.pausePlayback();
            // Marked paused so that resumePlayer prepares the video again.
            playerView.paused = true;
        }
    }


    /**
     * 重新初始化播放视频
     */
    public void resetPlayer() {
        if (playerView != null) {
            playerView.stop();
            playerView.restart();
        }
    }

    /**
     * 停止视频播放，并清空播放视频
     */
    public void stopPlayer() {
        if (playerView != null) {
            playerView.stopAndClear();
        }
    }

    /**
     * true hides the overlay and plays inline from the start; false restores the overlay, stops
     * the player and reloads the duration and the cover.
     */
    public final void showPlayer(boolean isShow) {
        if (isShow) {
            playButton.setVisibility(GONE);
            coverImage.setVisibility(GONE);
            timeText.setVisibility(GONE);
            playerView.setVisibility(VISIBLE);
            // The URL params bundle the session, user and question ids with the media URL for the
            // player's URL transformer.
            playerView.playFromStart(mediaObj.mediaUrl, null, null, true, VideoUrlTransformer.VideoUrlParams.create(sessionId, userId, questionId, mediaObj.mediaUrl));
        } else {
            playButton.setVisibility(VISIBLE);
            coverImage.setVisibility(VISIBLE);
            timeText.setVisibility(VISIBLE);
            playerView.setVisibility(GONE);
            playerView.stop();
            // A missing context or media URL ends here with a false callback only when a callback
            // is set; with no callback, the duration and cover requests still run.
            if (context == null || mediaObj.mediaUrl == null) {
                if (callback != null) {
                    callback.callback(false);
                    return;
                }
            }

            // 时间
            if (mediaObj.videoDuration != null) {
                // A stored duration is read as milliseconds, because setVideoTime divides it by
                // 1000 before formatting.
                setVideoTime(com.library.util.NumberUtil.parseLong(mediaObj.videoDuration));
            } else if (ffmpegService != null) {
                // This rawUrl is the media URL and lives only in this branch; the cover step below
                // declares its own rawUrl.
                String rawUrl = mediaObj.mediaUrl;
                // 鉴权后用ffmpeg获取视频时长
                AuthGatewayFactory.create().requestVideoInfo(sessionId, "4", questionId, "", 0,
                        mediaObj.mediaUrl, map -> requestVideoDuration(rawUrl, (Map) map));
            }

            //设置封面
            UMULog.d("mediaObj.videoCoverUrl: " + mediaObj.videoCoverUrl);
            UMULog.d("mediaObj.mediaUrl: " + mediaObj.mediaUrl);
            // Prefers the cover URL and falls back to the media URL when the cover is null or
            // empty; the onFinish fallback below reuses this value.
            String rawUrl = !TextUtils.isEmpty(mediaObj.videoCoverUrl) ? mediaObj.videoCoverUrl : mediaObj.mediaUrl;
            UMULog.d("rawUrl: " + rawUrl);
            // Asks the gateway for an authorized URL tagged Pic; both outcomes switch to the UI
            // thread through OS.runOnUiThread before touching coverImage.
            AuthGatewayFactory.create().requestVideoUrl(rawUrl, sessionId, "4", questionId, "", 0, "Pic", new ResultCallback() {
                @Override
                public void onResult(Object result1, Object result2) {
                    // Both results are cast to String: the first is the authorized URL and the
                    // second a config id that is only logged.
                    onUrlReady((String) result1, (String) result2);
                }

                public void onUrlReady(String url, String configId) {
                    UMULog.d("QuestionVideoPlayer url: " + url);
                    UMULog.d("QuestionVideoPlayer configId: " + configId);
                    OS.runOnUiThread(() -> showCoverImage(url));
                }

                /**
                 * 展示封面
                 * @param unlockedCoverUrl 被解锁
                 */
                private void showCoverImage(String unlockedCoverUrl) {
                    // Loads the authorized URL with auth params built for it, using the same
                    // drawable as placeholder and error image.
                    AuthGatewayFactory.create().displayImage(
                            new ImageLoadRequestBuilder()
                                    .setContext(context)
                                    .setUrl(unlockedCoverUrl)
                                    .setExtras(AuthGatewayFactory.create().buildAuthParams(unlockedCoverUrl))
                                    .setErrorResId(R.drawable.icon_video_position)
                                    .setPlaceholderResId(R.drawable.icon_video_position)
                                    .setTarget(coverImage));
                    // Fires right after the display request is issued.
                    if (callback != null) {
                        callback.callback(true);
                    }
                }

                @Override
                public void onFinish() {  // 获取不到视频封面的处理
                    // When no authorized URL comes back, the raw URL is shown with an empty extras
                    // map and the callback is not invoked.
                    OS.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AuthGatewayFactory.create().displayImage(new ImageLoadRequestBuilder()
                                    .setContext(context)
                                    .setUrl(rawUrl)
                                    .setExtras(new HashMap<>())
                                    .setErrorResId(R.drawable.icon_video_position)
                                    .setPlaceholderResId(R.drawable.icon_video_position)
                                    .setTarget(coverImage));
                        }
                    });
                }
            });
        }

    }

    /**
     * Converts milliseconds to whole seconds before formatting, e.g. 95500 becomes 95 because
     * integer division truncates. An empty formatted result clears the label, and nothing happens
     * while timeText is still null.
     */
    private void setVideoTime(long msTime) {
        if (timeText != null) {
            String string = TimeFormat.formatDurationMinutes((int) (msTime / 1000));
            if (!TextUtils.isEmpty(string)) {
                timeText.setText(string);
            } else {
                timeText.setText("");
            }
        }
    }

    // 供时长回调更新时间显示
    public static void updateVideoTime(QuestionVideoPlayView view, long msTime) {
        view.setVideoTime(msTime);
    }

    @Override
    public void initListener() {

    }

    /**
     * 释放视频
     */
    public void releasePlayer() {
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * A null media object is ignored and the previous binding and display stay as they are.
     * Otherwise the ids are stored and the view is reset to its cover state, which starts the
     * duration and cover requests.
     */
    public void bindMedia(CacheMediaObj mediaObj, String sessionId, String userId, String questionId) {
        if (mediaObj == null) {
            return;
        }
        this.mediaObj = mediaObj;
        this.sessionId = sessionId;
        this.userId = userId;
        this.questionId = questionId;
        showPlayer(false);
    }

    @Override
    public void onClick(View v) {
        // The play-state listener is told before playback starts.
        super.onClick(v);
        if (v.getId() == R.id.iv_play) {
            if (mediaPlayState != null) {
                mediaPlayState.onPlayStateChanged(true);
            }
            showPlayer(true);
        }
    }

    public void setCallback(ObjectCallback objectCallback) {
        this.callback = objectCallback;
    }

    public void setMediaPlayState(MediaPlayState mediaPlayState) {
        this.mediaPlayState = mediaPlayState;
    }

    public void setPlayerCacheState(boolean playerCacheState) {
        this.playerCacheState = playerCacheState;
    }

    /**
     * true shows the play icon with its click handler and the duration. false swaps in another
     * icon, removes the click handler, hides the duration and, 200 ms later, replaces the cover
     * with a plain grey background.
     */
    public void setVideoUseState(boolean isInUse) {
        if (isInUse) {
            coverImage.setBackground(null);
            playButton.setImageResource(R.drawable.icon_tiny_video_play);
            playButton.setVisibility(VISIBLE);
            playButton.setOnClickListener(this);
            timeText.setVisibility(VISIBLE);
        } else {
            playButton.setImageResource(R.drawable.icon_video_code);
            playButton.setVisibility(VISIBLE);
            playButton.setOnClickListener(null);
            timeText.setVisibility(GONE);
            OS.delayRun(this::showDefaultCover, 200);
        }
    }

    public boolean isPlaying() {
        // Depends only on whether the player holds a play URI; a null player gives false.
        return playerView != null && playerView.hasPlayUri();
    }

    public final void showDefaultCover() {
        coverImage.setBackgroundColor(Color.parseColor("#E8E8E8"));
        coverImage.setImageDrawable(null);
        // Besides dropping the drawable, clears the Glide URL tag kept on the view.
        GlideUtil.clearImageUrlTag(coverImage);
        coverImage.setVisibility(VISIBLE);
    }


    public final void requestVideoDuration(String rawUrl, Map resultWithAuthMap) {
        // A new VideoDurationCallback holds this view and writes the resolved duration back into
        // mediaObj.
        ffmpegService.postRequest(rawUrl, resultWithAuthMap, new VideoDurationCallback(this));
    }

    /**
     * 恢复视频播放 (the player replays its source only if it was paused)
     */
    public void resumePlayer() {
        if (playerView != null) {
            playerView.resumePlayer();
        }
    }
}
