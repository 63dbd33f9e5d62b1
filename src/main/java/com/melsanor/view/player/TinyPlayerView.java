/*
 * A vertical LinearLayout that shows one media resource in one of two places. The first is a video
 * window: a RelativeLayout holding a VideoActionPlayer behind a cover image, a play button, a
 * status bar and a duration badge. The second is an ImageMediaView audio view. initContentLayout
 * chooses between them through the fullScreen flag. Most setXxxInfo entry points convert a
 * resource bean and reach setVideoResourceInfo or setAudioResource, which store it, build the
 * views, play or pause, then call updateCoverState to map type and status to a CoverState.
 * applyCoverState shows that state as a signed cover with a play button, or as a grey status bar.
 * Callbacks post to the handler, which is cleared on detach.
 */
package com.melsanor.view.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.lanmelia.FullWindowPlayActivity;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.common.photo.browse.PhotoBrowseActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.normal.PlayerSpeed;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.business.source.auth.ResultCallback;
import com.melsanor.business.source.auth.VideoUrlTransformer;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import app.source.AuthGateway;
import app.source.AuthGatewayFactory;
import app.subtitle.VideoUITypeUtils;
import app.subtitle4.SubtitleLoader;
import app.callbacks.ImageRequester;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;
import image.glide.GlideUtil;
import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;
import exo.VideoUIType;
import exo.bean.SubtitleSetup;
import media.playback.MediaControl;
import media.playback.TimeListener;

import java.util.List;
import java.util.Map;

/**
 * 视频播放控件
 *
 */
public class TinyPlayerView extends LinearLayout implements View.OnClickListener {

    /**
     * A plain Handler subclass. init builds it with no Looper argument, so posted tasks run on the
     * looper of the thread that constructs the view. Cover loads, badge updates and the delayed
     * clearCover all go through it.
     */
    public static class PlayerHandler extends Handler {

    }

    /**
     * Told whether each resource is usable, from isValidAndTransformSuccess, by
     * setVideoResourceInfo and setAudioResource before they play or pause. When null, no one is
     * told.
     */
    @Nullable
    public UseStateListener callback;
    /**
     * Returns the bean last stored by setVideoResourceInfo or setAudioResource. It is null before
     * either runs.
     */
    public VideoResourceUIBean getVideoResourceUIBean() {
        return videoResourceUIBean;
    }

    /**
     * Mutable UI model for one resource. The refresh handler in onClick rewrites fields of the
     * stored instance in place and re-applies it. It compares instances by identity to drop stale
     * results, so a new resource must come as a new bean.
     */
    public static class VideoResourceUIBean {
        //资源id
        public String resourceId;
        //资源类型
        public int resourceType;
        //视频时长
        public String videoDuration;
        //视频路径
        public String videoUrl;
        // 音频地址
        public String audioUrl;
        // 字幕地址
        public String subtitleUrl;
        //封面路径
        public String videoCoverUrl;
        //视频类型
        public int videoType;
        //转码状态
        public String transcodingStatus;
        //直播状态
        public String liveStatus;
        //视频是否有效
        public boolean isValid;
        //视频是否有效且转码成功
        public boolean isValidAndTransformSuccess;
        //直播是否创建成功
        public boolean isLiveOpened;
        //视频elementId
        public String elementId;
        //视频elementType
        public String elementType;
        // 次类型
        public String secondaryType;
        //样式
        public VideoUIType style = VideoUIType.VIDEO_NORMAL;
        //视频自定义背景图片
        @Nullable
        public String bgImgUrl;
        // 不需要设置封面
        public boolean notNeedSetCover;
        // 是否自动播放
        public boolean autoPlay;
        // 是否隐藏封面盖子图
        public boolean isGoneCoverFrame;
        // 没有转码成功的原因
        public String errorMessage;
        // 隐藏刷新和时长状态条内容
        public boolean hideStatusBar;

        @NonNull
        @Override
        public String toString() {
            // Debug text only. It writes isValidAndTransformSuccess under the key
            // isVideoValidAndTransformSuccess and secondaryType as type2, and it leaves out
            // errorMessage and hideStatusBar.
            return "VideoResourceUIBean{" +
                    "isVideoValidAndTransformSuccess=" + isValidAndTransformSuccess +
                    ", resourceId='" + resourceId + '\'' +
                    ", resourceType=" + resourceType +
                    ", videoDuration='" + videoDuration + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", audioUrl='" + audioUrl + '\'' +
                    ", subtitleUrl='" + subtitleUrl + '\'' +
                    ", videoCoverUrl='" + videoCoverUrl + '\'' +
                    ", videoType=" + videoType +
                    ", transcodingStatus='" + transcodingStatus + '\'' +
                    ", liveStatus='" + liveStatus + '\'' +
                    ", isValid=" + isValid +
                    ", isLiveOpened=" + isLiveOpened +
                    ", elementId='" + elementId + '\'' +
                    ", elementType='" + elementType + '\'' +
                    ", type2='" + secondaryType + '\'' +
                    ", style=" + style +
                    ", bgImgUrl='" + bgImgUrl + '\'' +
                    ", notNeedSetCover=" + notNeedSetCover +
                    ", autoPlay=" + autoPlay +
                    ", isGoneCoverFrame=" + isGoneCoverFrame +
                    '}';
        }
    }

    /**
     * Built by updateCoverState and used by applyCoverState. isCoverValid picks showCoverImage or
     * showCoverState. state carries the view's videoType, whose value 21 selects the live icon.
     * statusText is the bar text, and the bean's errorMessage replaces it when that message is
     * non-empty.
     */
    public static class CoverState {
        //视频是否有效
        public boolean isCoverValid;
        //视频封面路径
        public String coverUrl;
        //视频状态
        public int state;
        //视频状态文本
        public String statusText;
    }

    /**
     * The last non-empty URL given to playVideoUrl, stored even when there is no player. The
     * full-window launcher reads it.
     */
    public String videoUrl;
    /**
     * playVideoUrl sets it every time, even to null. playAudio sets it only for a non-empty URL.
     * The full-window launcher reads it.
     */
    public String audioUrl;
    public VideoResourceUIBean videoResourceUIBean;
    public Activity activity;
    public ImageView playButton;
    /**
     * Looked up through Router in init. Used only to request media info for the duration badge;
     * showCoverImage skips that request when this is null.
     */
    public ImageRequester mediaService;
    /**
     * The video window created by initContentLayout(true, …). Every cover, status bar, badge and
     * player view is added to it, so those builders need it to exist first.
     */
    public RelativeLayout containerLayout;
    public RelativeLayout statusBarLayout;
    /**
     * Duration badge in the bottom end corner. Tag "1" lets DurationTextListener fill it; tag "0"
     * makes that listener ignore late results.
     */
    public TextView badgeText;
    /**
     * Status bar text showing CoverState.statusText for unusable resources. showCoverImage hides
     * it.
     */
    public TextView durationText;
    /**
     * Refresh control inside the status bar. Its id video_status_refresh routes taps in onClick to
     * the resource reload.
     */
    public TextView refreshButton;
    // 视频播放器
    public VideoActionPlayer player = null;
    // 图片播放器
    public ImageMediaView imageMediaView;
    /**
     * Full-size cover image centered in containerLayout. clearCover and showCoverState empty it,
     * and loadCoverImage fills it.
     */
    public ImageView coverImage;
    /**
     * Copy of the current bean's videoType, set before updateCoverState runs. updateCoverState
     * writes it into CoverState.state.
     */
    public int videoType;
    /**
     * Applied to a player only when initStatusViews creates it. setControlOptions also updates an
     * existing player.
     */
    public boolean fullVisibility = true;
    /**
     * Applied to a new player the same way as fullVisibility; setSpeedVisibilityState only stores
     * it.
     */
    public boolean speedVisibility = true;
    /**
     * Null until a resource is set. While it is null, onClick and handleBack do nothing. When it
     * is false, a tap on play shows the deleted-video toast instead of playing.
     */
    public Boolean resourceValid;
    // 额外状态view
    public View extraStatusView;
    /**
     * Created in init and used to post cover loads, badge updates and the delayed clearCover.
     * cancelHandlerCallbacks empties it on detach.
     */
    public PlayerHandler handler;
    // 资源刷新监听
    public OnResourceListener refreshListener = null;
    // true 时使用视频播放器，否则使用 ImageMediaView
    public boolean fullScreen;
    // 监听进度条事件
    public TimeListener timeBarListener;
    // 监听播放事件
    public MediaControl playListener;
    // 监听总时长改变
    public OnFloatChangeListener durationChangeListener;
    /**
     * Subtitle URL map from setSubtitleInfo. clearResources nulls it, and the full-window launcher
     * passes it along with playerInfo.
     */
    public Map extraParams;
    public SubtitleSetup playerInfo;
    /**
     * Disposed and set to null by disposeSubscription when the view detaches.
     */
    public io.reactivex.rxjava3.disposables.Disposable disposable;

    /**
     * The static accessors below let anonymous callbacks and DurationTextListener read fields of a
     * given instance.
     */
    public static Activity getActivity(TinyPlayerView view) {
        return view.activity;
    }

    public static String getAudioUrl(TinyPlayerView view) {
        return view.audioUrl;
    }

    /**
     * Returns badgeText, not durationText. DurationTextListener writes the formatted duration into
     * it.
     */
    public static TextView getDurationText(TinyPlayerView view) {
        return view.badgeText;
    }

    public static PlayerHandler getHandler(TinyPlayerView view) {
        return view.handler;
    }

    public static OnResourceListener getRefreshListener(TinyPlayerView view) {
        return view.refreshListener;
    }

    public static SubtitleSetup getPlayerInfo(TinyPlayerView view) {
        return view.playerInfo;
    }

    public static Map getExtraParams(TinyPlayerView view) {
        return view.extraParams;
    }

    public static VideoActionPlayer getActionPlayer(TinyPlayerView view) {
        return view.player;
    }

    public static VideoResourceUIBean getResourceBean(TinyPlayerView view) {
        return view.videoResourceUIBean;
    }

    public static String getVideoUrl(TinyPlayerView view) {
        return view.videoUrl;
    }

    public static void loadCover(TinyPlayerView view, String urlPath, String configId) {
        view.loadCoverImage(urlPath, configId);
    }

    /**
     * 动态设置播放控件的位置，如果有外部状态栏则向上移动
     * @param hasStatusBarView 是否有外部状态栏
     */
    private void setVideoPlayViewLocation(boolean hasStatusBarView) {
        // ABOVE with id 0 clears the anchor, so false returns the button to a full-size centered
        // position. true lifts it above the view with id video_status_bar. Nothing happens before
        // initStatusViews has created both views.
        if (playButton != null && statusBarLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, hasStatusBarView ? R.id.video_status_bar : 0);
            playButton.setLayoutParams(params);
        }
    }

    /**
     * 判断当前是否处于相册浏览状态（PhotoBrowseActivity），
     * 若不在，则暂停音视频播放
     */
    public final void resumeIfNotBrowsing() {
        // Pauses the video player, and then the media in both players, unless a
        // PhotoBrowseActivity is the top activity. Nothing is resumed here.
        boolean isBrowsing = XApplication.getInstance().getTopActivity() instanceof PhotoBrowseActivity;
        if (!isBrowsing) {
            pauseMedia();
            pauseVideo();
        }
    }

    /**
     * 清空封面图并释放图片资源标签
     */
    public final void clearCover() {
        // Needs coverImage from initCoverViews. Removes the drawable and also GlideUtil's URL tag
        // on the view.
        coverImage.setImageDrawable(null);
        GlideUtil.clearImageUrlTag(coverImage);
    }

    /**
     * 请求音视频元信息（主要用于获取视频时长），结果通过 TextCallback 回调处理
     * @param path 音视频资源路径
     * @param heads 请求头参数
     */
    public final void requestThumbnail(String path, Map heads) {
        // Each call builds a new DurationTextListener bound to this view. Its result reaches the
        // badge only if the badge tag is still "1" when the posted task runs.
        mediaService.postRequest(path, heads, new DurationTextListener(this));
    }

    public final void loadCoverImage(String urlPath, String configId) {
        // configId is only logged. Request headers come from the gateway for the same URL, and
        // both listener methods only log and return false.
        UMULog.d("loadCover url: " + urlPath);
        UMULog.d("String configId: " + configId);
        AuthGatewayFactory.create().submitTask(
                new ImageLoadRequestBuilder()
                        .setContext(activity)
                        .setUrl(urlPath)
                        .setExtras(AuthGatewayFactory.create().getHeadersFor(urlPath))
                        .setTarget(coverImage)
                        .setListener(new LoadListener() {
                            @Override
                            public boolean onSuccess(Object resource, String url) {
                                UMULog.d("onResourceReady： " + url);
                                UMULog.d("onResourceReady url： " + url);
                                return false;
                            }

                            @Override
                            public boolean onFailed(Exception e, String url) {
                                UMULog.d("onException url： " + url);
                                return false;
                            }
                        }));
    }

    /**
     * 延迟 100ms 后，若不在相册浏览则暂停播放
     */
    public void scheduleResume() {
        // Runs resumeIfNotBrowsing on this view's message queue 100 ms later. The top-activity
        // check therefore sees the state at that later moment.
        postDelayed(this::resumeIfNotBrowsing, 100);
    }

    /**
     * 外部调用方法，暂停视频播放
     */
    public void pauseVideo() {
        // Calls pausePlayer; does nothing without a player.
        if (player != null) {
            player.pausePlayer();
        }
    }

    /**
     * 外部调用方法，恢复视频播放
     */
    public void stopVideo() {
        // Calls resumePlayer on the player; does nothing without a player.
        if (player != null) {
            player.resumePlayer();
        }
    }

    public void pauseMedia() {
        // Pauses whichever of the two players exist: the video player through pausePlayback2 and
        // the audio view through pausePlayback. Both are paused when both exist.
        if (null != player) {
            player.pausePlayback2();
        }
        if (null != imageMediaView) {
            imageMediaView.pausePlayback();
        }
    }

    public void resumeMedia() {
        // Starts whichever players exist. handleBack uses this once the cover is gone.
        if (null != player) {
            player.play();
        }
        if (null != imageMediaView) {
            imageMediaView.startPlayback();
        }
    }

    /**
     * 取消 handler 中所有待执行任务
     */
    public final void cancelHandlerCallbacks() {
        // removeCallbacksAndMessages(null) drops every pending task. That includes posted cover
        // loads and the 200 ms clearCover.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void removeExtraStatusView() {
        // Removes the view from the container but leaves the field set. A later setExtraStatusView
        // therefore removes it again before adding its replacement.
        if (extraStatusView != null && containerLayout != null) {
            containerLayout.removeView(extraStatusView);
        }
    }

    public void seekTo(long timeMs) {
        // fullScreen picks the target: the video player in video mode, otherwise ImageMediaView.
        // With no target the seek is ignored.
        if (fullScreen) {
            if (null != player) {
                player.seekTo(timeMs);
            }
        } else {
            if (null != imageMediaView) {
                imageMediaView.seekTo(timeMs);
            }
        }
    }

    /**
     * 设置音频资源
     * @param videoResourceUIBean 媒体资源信息
     * @param videoElementId videoElementId
     * @param secondaryType secondary type
     */
    public final void setAudioResource(VideoResourceUIBean videoResourceUIBean, String videoElementId, String secondaryType) {
        // The same sequence as setVideoResourceInfo, but it plays audioUrl through playAudio. The
        // order matters: initStatusViews creates player before the usable branch calls it, and it
        // needs containerLayout from initContentLayout(true, …).
        this.videoResourceUIBean = videoResourceUIBean;
        videoType = videoResourceUIBean.videoType;
        resourceValid = videoResourceUIBean.isValidAndTransformSuccess;
        initStatusViews(videoResourceUIBean.style);

        boolean isUse = videoResourceUIBean.isValidAndTransformSuccess;
        if (callback != null) {
            callback.onUseChanged(isUse);
        }
        if (isUse) {
            // 可用资源
            UMULog.d("isUse");
            // The player's activity status is switched on, if it is off, before playback starts.
            if (!player.getActivityStatus()) {
                player.setActivityStatus(true);
            }
            playAudio(videoResourceUIBean.audioUrl, videoResourceUIBean.subtitleUrl, videoResourceUIBean.autoPlay);
        } else {
            // 不可用资源
            UMULog.d("onPause");
            // An unusable resource only pauses the video. The cover and status bar are set below
            // unless notNeedSetCover is true.
            pauseVideo();
        }

        if (!videoResourceUIBean.notNeedSetCover) { // 无需显示封面条件返回
            //根据状态显示封面和时间背景
            updateCoverState(videoResourceUIBean, videoResourceUIBean.isValidAndTransformSuccess, videoElementId, secondaryType);
        }
    }

    /**
     * 播放音频，设置音频地址和字幕，并开始播放
     * @param audioUrl 音频地址
     * @param subtitleUrl 字幕地址
     * @param autoPlay 是否自动播放
     */
    public final void playAudio(String audioUrl, String subtitleUrl, boolean autoPlay) {
        // A null or empty URL leaves both the stored audioUrl and the player untouched. Otherwise
        // the URL is stored even when there is no player to play it.
        if (!TextUtils.isEmpty(audioUrl)) {
            this.audioUrl = audioUrl;
            if (player != null) {
                this.player.playAudioFromStart(audioUrl, subtitleUrl, autoPlay);
            }
        }
    }

    /**
     * 不可用资源
     * @param coverState 资源状态
     * @param videoResourceUIBean 媒体资源信息
     */
    public final void showCoverState(final CoverState coverState, VideoResourceUIBean videoResourceUIBean) {
        int state = coverState.state;
        // Unusable resource: the player is hidden so the grey cover, the icon and the status bar
        // show instead.
        if (player != null) {
            player.setVisibility(GONE);
        }
        coverImage.setBackgroundColor(Color.parseColor("#E8E8E8"));
        // 不可用资源：显示状态条，播放按钮移到状态条上方，并取消点击事件
        setVideoPlayViewLocation(true);
        // Removes the click listener, so a tap on the icon does nothing while the resource is
        // unusable.
        playButton.setOnClickListener(null);

        switch (state) {
            // Only state 21 gets the live icon, and its cover is cleared 200 ms later through the
            // handler. Every other state clears the cover at once and gets the video icon.
            case 21: {
                //直播
                playButton.setImageResource(R.drawable.icon_live_code);
                handler.postDelayed(TinyPlayerView.this::clearCover, 200);
            }
                break;
            default: {
                playButton.setImageResource(R.drawable.icon_video_code);
                coverImage.setImageDrawable(null);
                GlideUtil.clearImageUrlTag(coverImage);
            }
                break;
        }
        //视频状态文本显示
        if (durationText != null) {
            durationText.setVisibility(View.VISIBLE);
            // The text is replaced only when statusText is non-empty. A null statusText, such as
            // from an unknown transcoding status, keeps whatever the bar showed before.
            if (!TextUtils.isEmpty(coverState.statusText)) {
                durationText.setText(coverState.statusText);
            }
        }
        if (badgeText != null) {
            // The duration badge never shows for an unusable resource.
            badgeText.setVisibility(GONE);
        }
        //刷新资源图标显示方式
        if (videoResourceUIBean != null && refreshButton != null) {
            // hideStatusBar makes the refresh control INVISIBLE rather than GONE, so it keeps its
            // space and durationText, placed START_OF it, keeps its width.
            refreshButton.setVisibility(videoResourceUIBean.hideStatusBar ? INVISIBLE : VISIBLE);
        }
        if (statusBarLayout != null) {
            statusBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可用资源：加载封面并显示播放按钮
     * @param coverUrl 封面图地址
     * @param videoElementId videoElementId
     * @param secondaryType secondary type
     */
    public final void showCoverImage(String coverUrl, String videoElementId, String secondaryType, VideoResourceUIBean videoResourceUIBean) {
        // Usable resource: the player is shown behind the cover and a black background frames the
        // cover image.
        if (null != player) {
            player.setVisibility(VISIBLE);
        }
        coverImage.setBackgroundColor(Color.BLACK);
        // A non-empty videoElementId selects presignVideoUrl, which also receives that id;
        // otherwise presignPicUrl is used. Both branches sign the cover with the "Pic" kind and
        // use the same callback shape.
        if (!TextUtils.isEmpty(videoElementId)) {
            AuthGateway auth = AuthGatewayFactory.create();
            auth.presignVideoUrl(
                    coverUrl,
                    videoResourceUIBean.elementId,
                    videoResourceUIBean.elementType,
                    secondaryType,
                    videoResourceUIBean.resourceId,
                    videoResourceUIBean.resourceType,
                    videoElementId,
                    "Pic",
                    new ResultCallback() {
                        @Override
                        public void onResult(Object url, Object configId) {
                            onAuthResult((String) url, (String) configId);
                        }

                        private void onAuthResult(String authUrl, String configId) {
                            // Posts to the handler so loadCoverImage runs on the handler's looper.
                            // With no handler the signed URL is dropped.
                            if(null != handler){
                                handler.post(() -> applyCover(authUrl, configId));
                            }
                        }

                        private void applyCover(String authUrl, String configId) {
                            loadCoverImage(authUrl, configId);
                        }

                        @Override
                        public void onFinish() {
                            // onFinish loads the original unsigned coverUrl with an empty config
                            // id, also through the handler.
                            if(null != handler){
                                handler.post(() -> applyCoverWithoutConfig(coverUrl));
                            }
                        }

                        private void applyCoverWithoutConfig(String authUrl) {
                            loadCoverImage(authUrl, "");
                        }
                    });
        } else {
            UMULog.d("UMULog", "not auth url: " + coverUrl);
            AuthGateway auth = AuthGatewayFactory.create();
            // Same callbacks as the branch above. Refresh re-applies and setAudioResourceData pass
            // an empty videoElementId, so they always take this path.
            auth.presignPicUrl(
                    coverUrl,
                    videoResourceUIBean.elementId,
                    videoResourceUIBean.elementType,
                    secondaryType,
                    videoResourceUIBean.resourceId,
                    videoResourceUIBean.resourceType,
                    "Pic",
                    new ResultCallback() {
                        @Override
                        public void onResult(Object url, Object configId) {
                            onAuthResult((String) url, (String) configId);
                        }

                        private void onAuthResult(String authUrl, String configId) {
                            UMULog.d("UMULog", "auth url: " + authUrl);
                            if(null != handler){
                                handler.post(() -> applyCover(authUrl, configId));
                            }
                        }

                        private void applyCover(String authUrl, String configId) {
                            loadCoverImage(authUrl, configId);
                        }

                        @Override
                        public void onFinish() {
                            if(null != handler){
                                handler.post(() -> applyCoverWithoutConfig(coverUrl));
                            }
                        }

                        private void applyCoverWithoutConfig(String authUrl) {
                            loadCoverImage(authUrl, "");
                        }
                    });
        }

        // The button returns to a full-size centered position and becomes clickable with the play
        // icon again. A tap then reaches onClick.
        setVideoPlayViewLocation(false);
        playButton.setOnClickListener(this);
        playButton.setImageResource(R.drawable.icon_tiny_video_play);

        if (durationText != null) {
            // The status text belongs to unusable resources only.
            durationText.setVisibility(View.GONE);
        }
        if (badgeText != null) {
            badgeText.setVisibility(View.GONE);
            // Tag "1" allows DurationTextListener to fill the badge. onClick and hideCoverViews
            // set it to "0" when the cover goes away.
            badgeText.setTag("1");
            if (mediaService != null) {
                //获取视频时长显示，常规视频才需要获取
                if (videoResourceUIBean != null) {
                    // Only normal-style videos ask for a duration. Auth headers for the video URL
                    // are fetched first, then requestThumbnail sends the URL and headers to
                    // mediaService.
                    if (VideoUITypeUtils.isNormalType(videoResourceUIBean.style)) {
                        // 获取视频时长显示
                        String videoUrl = videoResourceUIBean.videoUrl;
                        AuthGateway auth = AuthGatewayFactory.create();
                        auth.fetchAuthHeaders(
                                videoResourceUIBean.elementId,
                                videoResourceUIBean.elementType,
                                secondaryType,
                                videoResourceUIBean.resourceId,
                                videoResourceUIBean.resourceType,
                                videoUrl,
                                headers -> requestThumbnail(videoUrl, headers));
                    }
                }
            }
        }

        //隐藏状态条
        if (statusBarLayout != null) {
            // Hidden last, after the asynchronous requests are started.
            statusBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新封面视图状态，根据转码状态、视频类型等控制封面显示、状态文本和按钮交互
     * @param videoResourceUIBean 媒体资源信息
     * @param isPass 是否转码成功
     * @param videoElementId videoElementId
     * @param secondaryType secondary type
     */
    public final void updateCoverState(VideoResourceUIBean videoResourceUIBean, boolean isPass, String videoElementId, String secondaryType) {
        CoverState coverState = new CoverState();
        // The switch reads the bean's videoType, but state is copied from the field videoType,
        // which callers set from the same bean beforehand. Any type other than 11, 12, 13, 14, 21
        // or 22 builds nothing and leaves the cover views unchanged.
        switch (videoResourceUIBean.videoType) {
            case 11:
            case 14:
                // Types 11 and 14 that are not usable always show the waiting-for-transcode text,
                // whatever their transcodingStatus.
                if (isPass) {
                    //显示封面同时
                    coverState.isCoverValid = true;
                    coverState.state = videoType;
                    coverState.coverUrl = videoResourceUIBean.videoCoverUrl;
                    UMULog.d("videoStatusBean.coverUrl: " + coverState.coverUrl);
                } else {
                    coverState.isCoverValid = false;
                    coverState.state = videoType;
                    coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_transform_wait);
                }
                applyCoverState(coverState, videoResourceUIBean, videoElementId, secondaryType);
                break;
            case 12:
            case 13:
                // Types 12 and 13: a resource that is not valid shows the deleted text. A valid
                // one picks its text from transcodingStatus, for example "audit_fail" gives
                // video_transform_failure.
                if (isPass) {
                    //显示封面同时
                    coverState.isCoverValid = true;
                    coverState.state = videoType;
                    coverState.coverUrl = videoResourceUIBean.videoCoverUrl;
                } else {
                    coverState.isCoverValid = false;
                    coverState.state = videoType;
                    // 视频被删除，统一状态条显示
                    if (!videoResourceUIBean.isValid) {
                        coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_state_delete);
                    } else {
                        // A missing transcodingStatus counts as a failure, as in
                        // setVideoElementInfo. Unknown statuses leave statusText null.
                        switch (videoResourceUIBean.transcodingStatus == null ? "transcoding_fail" : videoResourceUIBean.transcodingStatus) {
                            case "wait_transcoding":
                            case "wait_audit":
                                coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_transform_wait);
                                break;
                            case "transcoding_fail":
                            case "audit_fail":
                                coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_transform_failure);
                                break;
                            default:
                                break;
                        }
                    }
                }
                applyCoverState(coverState, videoResourceUIBean, videoElementId, secondaryType);
                break;
            case 22:
                if (isPass) {
                    //显示封面同时
                    coverState.isCoverValid = true;
                    coverState.state = videoType;
                    coverState.coverUrl = videoResourceUIBean.videoCoverUrl;
                    UMULog.d("videoStatusBean.coverUrl: " + coverState.coverUrl);
                } else {
                    coverState.isCoverValid = false;
                    coverState.state = videoType;
                    // For type 22, the raw transcodingStatus string becomes the bar text, so a
                    // null status leaves the bar text as it was.
                    coverState.statusText = videoResourceUIBean.transcodingStatus;
                }
                applyCoverState(coverState, videoResourceUIBean, videoElementId, secondaryType);
                break;
            case 21:
                if (isPass) {
                    //显示封面同时
                    coverState.isCoverValid = true;
                    coverState.state = videoType;
                    coverState.coverUrl = videoResourceUIBean.videoCoverUrl;
                } else {
                    coverState.isCoverValid = false;
                    coverState.state = videoType;
                    if (videoResourceUIBean.liveStatus == null) {
                        // 视频被删除，统一状态条显示，需要判断是否为null
                        coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_state_delete);
                    } else {
                        // READY and ONGOING show the meeting states. PAUSED depends on
                        // transcodingStatus: null or a failure shows the failure text, waiting
                        // shows live_transform_wait, and an unknown status leaves the text null.
                        // Every other live status shows the deleted text.
                        switch (videoResourceUIBean.liveStatus) {
                            case "READY":
                                coverState.statusText = activity.getString(com.melsanor.i18n.R.string.meeting_state_before);
                                break;
                            case "ONGOING":
                                coverState.statusText = activity.getString(com.melsanor.i18n.R.string.meeting_state_being);
                                break;
                            case "PAUSED":
                                if (videoResourceUIBean.transcodingStatus == null) {
                                    coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_transform_failure);
                                } else {
                                    switch (videoResourceUIBean.transcodingStatus) {
                                        case "wait_transcoding":
                                        case "wait_audit":
                                            coverState.statusText = activity.getString(com.melsanor.i18n.R.string.live_transform_wait);
                                            break;
                                        case "transcoding_fail":
                                        case "audit_fail":
                                            coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_transform_failure);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            default:
                                coverState.statusText = activity.getString(com.melsanor.i18n.R.string.video_state_delete);
                                break;
                        }
                    }
                }
                applyCoverState(coverState, videoResourceUIBean, videoElementId, secondaryType);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化内容布局：视频模式创建按比例高度的容器，否则创建 ImageMediaView
     * @param isFullWindow 是否使用视频播放器
     */
    public synchronized void initContentLayout(boolean isFullWindow,boolean is4v3) {
        // fullScreen is set on every call, but each view is created only once. A later call with
        // the other mode adds the other view beside the first, and a changed is4v3 does not resize
        // an existing container.
        fullScreen = isFullWindow;
        if (isFullWindow) {
            if (containerLayout == null) {
                Context context = getContext();
                containerLayout = new RelativeLayout(context);
                int windowColor = getResources().getColor(com.melsanor.support.ui.R.color.black);
                containerLayout.setBackgroundColor(windowColor);
                int minWidth = ScreenUtil.getScreenMinSize();
                // Height comes from the screen's smaller side with integer division. For example,
                // with 1080: 4:3 gives 1080*3/4 = 810, and 16:9 gives 9720/16 = 607.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, is4v3 ? minWidth * 3 / 4 : minWidth * 9 / 16);
                containerLayout.setLayoutParams(layoutParams);
                this.addView(containerLayout);
            }
        } else {
            if (imageMediaView == null) {
                Context context = getContext();
                imageMediaView = new ImageMediaView(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageMediaView.setLayoutParams(layoutParams);
                this.addView(imageMediaView);
                // Listeners stored before the audio view existed are applied to it now. The
                // duration listener reaches ImageMediaView only here.
                if (timeBarListener != null) {
                    imageMediaView.setTimeBarListener(timeBarListener);
                }
                if (playListener != null) {
                    imageMediaView.setOnPlayListener(playListener);
                }

                if (durationChangeListener != null) {
                    imageMediaView.setOnDurationChangeListener(durationChangeListener);
                }
            }
        }

    }

    /**
     * 设置字幕配置信息并切换播放字幕状态
     * @param params
     * @param playerInfo
     */
    public void setSubtitleInfo(SubtitleLoader params, SubtitleSetup playerInfo) {
        // params must be non-null because getUrlMap is called on it. Both values are stored even
        // without a player, so the full-window launcher still receives them.
        this.extraParams = params.getUrlMap();
        this.playerInfo = playerInfo;
        if (player != null) {
            this.player.setupSubtitle(params, playerInfo);
            this.player.setHasPlugSubtitle(true);
        }
    }

    /**
     * 应用封面状态到当前视图
     * @param coverState 资源状态
     * @param videoResourceUIBean 媒体资源信息
     * @param videoPlayParams videoElementId
     * @param secondaryType secondary type
     */
    public void applyCoverState(CoverState coverState, VideoResourceUIBean videoResourceUIBean, String videoPlayParams, String secondaryType) {
        // A non-empty errorMessage replaces statusText from updateCoverState, for both usable and
        // unusable states. Only showCoverState displays it.
        if (!TextUtils.isEmpty(videoResourceUIBean.errorMessage)) {
            coverState.statusText = videoResourceUIBean.errorMessage;
        }
        boolean isVideoValid = coverState.isCoverValid;
        String videoCoverUrl = coverState.coverUrl;
        // An empty cover URL falls back to the video URL as the image source. Local videos from
        // setLocalVideoInfo take this path because they have no cover URL.
        if (TextUtils.isEmpty(videoCoverUrl)) {
            videoCoverUrl = videoResourceUIBean.videoUrl;
        }
        UMULog.d("setVideoCoverAndState coverUrl: " + videoCoverUrl);
        // Both views come from initCoverViews. Without them nothing is shown and neither show
        // method runs.
        if (coverImage != null && playButton != null) {
            coverImage.setVisibility(videoResourceUIBean.isGoneCoverFrame?GONE:VISIBLE);
            playButton.setVisibility(VISIBLE);
            if (isVideoValid) {// 可用资源
                showCoverImage(videoCoverUrl, videoPlayParams, secondaryType, videoResourceUIBean);
            } else {// 不可用资源
                showCoverState(coverState, videoResourceUIBean);
            }
        }
    }

    /**
     * 作业/资源视频：显示封面和时长
     * @param videoResourceBean 媒体资源信息
     * @param videoElementId videoElementId
     * @param secondaryType secondary type
     */
    public void setVideoHomeworkInfo(ResourceVideoBean videoResourceBean, String videoElementId, String secondaryType) {
        // Homework or resource video: type 13 with element type "4", usable only when it is both
        // valid and transformed. secondaryType is not stored in the bean but passed along
        // separately.
        VideoResourceUIBean videoResourceUIBean = new VideoResourceUIBean();
        videoResourceUIBean.resourceId = videoResourceBean.resource_id;
        videoResourceUIBean.videoType = 13;
        videoResourceUIBean.videoUrl = videoResourceBean.getUrl();
        videoResourceUIBean.videoCoverUrl = videoResourceBean.getThumbFirst();
        videoResourceUIBean.videoDuration = videoResourceBean.file_duration;
        videoResourceUIBean.isLiveOpened = videoResourceBean.isLiveOpened();
        videoResourceUIBean.isValid = videoResourceBean.isValid();
        videoResourceUIBean.transcodingStatus = videoResourceBean.status;
        videoResourceUIBean.isValidAndTransformSuccess = videoResourceBean.isValid() && videoResourceBean.isTransformSuccess();
        videoResourceUIBean.elementId = videoResourceBean.elementId;
        videoResourceUIBean.elementType = "4";
        videoResourceUIBean.errorMessage = videoResourceBean.error_message;

        UMULog.d("setVideoHomeworkInfo");

        setVideoResourceInfo(videoResourceUIBean, videoElementId, secondaryType);
    }

    /**
     * @param videoResourceUIBean 媒体资源信息
     * @param videoElementId videoElementId
     * @param secondaryType secondary type
     */
    public final void setVideoResourceInfo(VideoResourceUIBean videoResourceUIBean,
                                      String videoElementId, String secondaryType) {
        //设置UI data数据
        UMULog.d("setVideoResourceData2 " + videoResourceUIBean.videoCoverUrl);
        // The bean, videoType and resourceValid are stored first, so updateCoverState, onClick and
        // the refresh handler read the new resource.
        this.videoResourceUIBean = videoResourceUIBean;
        videoType = videoResourceUIBean.videoType;
        resourceValid = videoResourceUIBean.isValidAndTransformSuccess;
        // Runs before the usable branch because it creates player, which that branch calls without
        // a null check. It needs containerLayout from initContentLayout(true, …).
        initStatusViews(videoResourceUIBean.style);
        boolean isUse = videoResourceUIBean.isValidAndTransformSuccess;
        if (callback != null) {
            callback.onUseChanged(isUse);
        }
        if (isUse) {
            // 可用资源
            UMULog.d("isUse");
            if (!player.getActivityStatus()) {
                player.setActivityStatus(true);
            }
            UMULog.d("isUse type: " + videoResourceUIBean.elementType);
            // The usable path gives the player the video, audio and subtitle URLs. autoPlay
            // decides whether playback begins without a tap.
            playVideoUrl(videoResourceUIBean.videoUrl, videoResourceUIBean.audioUrl, videoResourceUIBean.subtitleUrl,
                    videoResourceUIBean.autoPlay, videoElementId, secondaryType);
        } else {
            // 不可用资源
            UMULog.d("onPause");
            pauseVideo();
        }

        if (!videoResourceUIBean.notNeedSetCover) { // 无需显示封面条件返回
            //根据状态显示封面和时间背景
            updateCoverState(videoResourceUIBean, videoResourceUIBean.isValidAndTransformSuccess, videoElementId, secondaryType);
        }
    }

    /**
     * 播放媒体地址
     * @param videoUrl 视频地址
     * @param audioUrl 音频地址
     * @param subtitleUrl 字幕地址
     * @param autoPlay 是否自动播放
     * @param videoElementId videoElementId
     * @param secondaryType secondary type
     */
    public final void playVideoUrl(String videoUrl, String audioUrl, String subtitleUrl, boolean autoPlay, String videoElementId, String secondaryType) {
        // An empty video URL returns before storing anything, so videoUrl and audioUrl keep the
        // previous resource's values.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        // The URLs are already stored at this point, so the full-window launcher has them even
        // without a player.
        if (player == null) {
            return;
        }

        // Reads this.videoResourceUIBean, which setVideoResourceInfo stores before calling here. A
        // direct call before any resource is set dereferences null.
        UMULog.d("this.videoResourceUIBean.elementId: " + this.videoResourceUIBean.elementId);
        UMULog.d("this.videoResourceUIBean.elementType: " + this.videoResourceUIBean.elementType);
        UMULog.d("this.videoResourceUIBean.resourceId: " + this.videoResourceUIBean.resourceId);
        UMULog.d("this.videoResourceUIBean.resourceType: " + this.videoResourceUIBean.resourceType);
        UMULog.d("videoUrl: " + videoUrl);

        VideoUrlTransformer.VideoUrlParams videoUrlParams = VideoUrlTransformer.VideoUrlParams.createFull(
                this.videoResourceUIBean.elementId,
                this.videoResourceUIBean.elementType,
                secondaryType,
                this.videoResourceUIBean.resourceId,
                this.videoResourceUIBean.resourceType,
                videoUrl);
        // Set after creation because createFull takes no homework id (the video element id).
        videoUrlParams.homeworkId = videoElementId;
        // The player receives the URL parameters, including the homework id, along with the URLs.
        this.player.playFromStart(videoUrl, audioUrl, subtitleUrl, autoPlay, videoUrlParams);
    }

    public void startPlayback() {
        if (player != null) {
            // Calls updatePlayerView; does nothing without a player.
            player.updatePlayerView();
        }
    }

    public void setPlaybackEnabled(boolean enable) {
        if (player != null) {
            // Forwards to applyUiVisibility; does nothing without a player.
            player.applyUiVisibility(enable);
        }
    }

    public void setSoundEnabled(boolean enable) {
        if (player != null) {
            // Forwards to applyCoverVisibility; does nothing without a player.
            player.applyCoverVisibility(enable);
        }
    }

    /**
     * 资源可用时：封面状态下触发播放按钮，否则恢复播放
     */
    public void handleBack() {
        // Does nothing unless resourceValid is exactly TRUE, so both null and false return here.
        if (!Boolean.TRUE.equals(resourceValid)) {
            return;
        }
        // A visible play button means the cover is up, so a simulated tap runs onClick's readiness
        // and validity checks.
        if (playButton != null && playButton.getVisibility() == VISIBLE) {//视频状态
            onClick(playButton);
        } else {//播放状态
            resumeMedia();
        }
    }

    /**
     * 设置播放列表
     */
    public void setPlaylist(List videos) {
        // Passed to the player unchanged; does nothing without a player.
        if (player != null) {
            player.setPlaylist(videos);
        }
    }

    public void restartPlayer() {
        if (player != null) {
            // Calls pausePlayback on the player; does nothing without a player.
            player.pausePlayback();
        }
    }

    /**
     * 获取当前播放进度，视频模式用播放器，否则用 ImageMediaView
     * @return 当前播放时间点，单位：毫秒
     */
    public long getCurrentPosition() {
        // fullScreen chooses the source, and 0 is returned when that mode's view does not exist.
        if (fullScreen) {
            if (null != player) {
                return player.getCurrentPosition();
            }
        } else {
            if (null != imageMediaView) {
                return imageMediaView.getCurrentPosition();
            }
        }
        return 0;
    }

    /**
     * 获取媒体总时长，视频模式用播放器，否则用 ImageMediaView
     * @return 媒体总时长，单位：毫秒
     */
    public long getDuration() {
        // Same choice as getCurrentPosition, with 0 when the chosen view is missing.
        if (fullScreen) {
            if (null != player) {
                return player.getDuration();
            }
        } else {
            if (null != imageMediaView) {
                return imageMediaView.getDuration();
            }
        }
        return 0;
    }

    public void setRepeat(boolean controllerShown) {
        if (player != null) {
            // Forwards to setControllerShown; does nothing without a player.
            player.setControllerShown(controllerShown);
        }
    }

    /**
     * 设置点击播放按钮逻辑：点击播放按钮后，开始播放并隐藏封面图
     * @param v 封面按钮
     */
    @Override
    public void onClick(final View v) {
        // Two sources reach here: playButton, whose listener is set by showCoverImage, and the
        // refresh control matched by its id.
        if (v == playButton) {
            // 视频播放按钮
            // 检查当前状态是否允许播放
            if (playListener != null && !playListener.isReady()) {
                return;
            }
            // 判断资源是否有效
            if (resourceValid != null) {
                // Reached only when resourceValid is non-null. A null value, meaning no resource
                // has been set, ignores the tap.
                if (!resourceValid) {
                    // 资源无效，提示用户视频已被删除
                    ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.video_state_delete));
                } else {
                    // Hides every cover view and sets the badge tag to "0" so pending duration
                    // results stay hidden. It then shows and starts the player that sat behind
                    // them at index 0.
                    if (coverImage != null) {//封面
                        coverImage.setVisibility(GONE);
                    }
                    if (playButton != null) {//播放按钮
                        playButton.setVisibility(GONE);
                    }
                    //时长
                    if (badgeText != null) {
                        badgeText.setTag("0");
                        badgeText.setVisibility(GONE);
                    }
                    if (statusBarLayout != null) {
                        statusBarLayout.setVisibility(GONE);
                    }
                    // 开始播放视频
                    if (player != null) {
                        player.setVisibility(VISIBLE);
                        player.play();
                    }
                }
            }
        } else if (v.getId() == R.id.video_status_refresh) {
            // 视频刷新按钮
            if (videoResourceUIBean == null || TextUtils.isEmpty(videoResourceUIBean.resourceId)) {
                return;
            }
            // Reload of the current resource from the server. The empty-id guard above keeps a
            // request without an id from being sent.
            final ApiResourceGet request = new ApiResourceGet();
            request.resource_id = videoResourceUIBean.resourceId;
            // Captured so the success callback can detect that another bean was set while the
            // request ran.
            final VideoResourceUIBean refreshBean = videoResourceUIBean;
            // Request type by video type: 21 becomes "3", 22 becomes "16", and every other type
            // becomes "1".
            switch (videoResourceUIBean.videoType) {
                case 21:
                    request.resource_type = String.valueOf(3);
                    break;
                case 22:
                    request.resource_type = String.valueOf(16);
                    break;
                default:
                    request.resource_type = String.valueOf(1);
            }

            // start and end show and hide a progress bar on the activity. failure does nothing, so
            // the stored bean stays unchanged.
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {
                @Override
                public void failure(String apiName, String code, String desc) {
                }

                @Override
                public void success(String apiName, String desc, ApiObj apiObj) {
                    // The result is dropped if the view was given another resource after the tap.
                    // Type 22 is passed to refreshListener and not applied here.
                    if (getResourceBean(TinyPlayerView.this) != refreshBean) {
                        return;
                    }
                    if (getResourceBean(TinyPlayerView.this).videoType == 22) {
                        if (refreshListener != null) {
                            refreshListener.onResource(request);
                        }
                    } else {
                        if (getResourceBean(TinyPlayerView.this).videoType == 21) {
                            // A live resource is usable when the live has finished and transcoding
                            // succeeded. Other types need isValid and transcode success.
                            getResourceBean(TinyPlayerView.this).isValidAndTransformSuccess = request.resourceInfo.isLiveFinished() && request.resourceInfo.isTranscodeSuccess();
                        } else {
                            getResourceBean(TinyPlayerView.this).isValidAndTransformSuccess = request.resourceInfo.isValid() && request.resourceInfo.isTranscodeSuccess();
                        }
                        // The response is read from request.resourceInfo and copied into the
                        // stored bean in place.
                        getResourceBean(TinyPlayerView.this).transcodingStatus = request.resourceInfo.transcoding_status;
                        getResourceBean(TinyPlayerView.this).videoUrl = request.resourceInfo.transcoding_url;
                        getResourceBean(TinyPlayerView.this).videoDuration = String.valueOf(request.resourceInfo.video_duration);
                        getResourceBean(TinyPlayerView.this).videoCoverUrl = request.resourceInfo.coverUrl;
                        getResourceBean(TinyPlayerView.this).liveStatus = request.resourceInfo.live_status;
                        getResourceBean(TinyPlayerView.this).isLiveOpened = request.resourceInfo.isLiveOpened();
                        getResourceBean(TinyPlayerView.this).isValid = request.resourceInfo.isValid();
                        // Re-applies the updated bean with an empty videoElementId, so cover
                        // signing takes the presignPicUrl path.
                        setVideoResourceData(getResourceBean(TinyPlayerView.this));
                    }
                }

                @Override
                public void start() {
                    NavigationUtil.showProgressBar4(activity);
                }

                @Override
                public void end() {
                    NavigationUtil.hideProgressBar3(activity);
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending handler tasks are dropped and the subscription is disposed before the view
        // detaches.
        cancelHandlerCallbacks();
        disposeSubscription();
        super.onDetachedFromWindow();
    }


    /**
     * 清除播放器中的字幕数据
     */
    public void clearResources() {
        // Clears the stored subtitle data so the full-window launcher no longer receives it. Also
        // turns plug-in subtitles off on an existing player.
        extraParams = null;
        playerInfo = null;
        if (player != null) {
            player.setupSubtitle(null, null);
            player.setHasPlugSubtitle(false);
        }
    }

    /**
     * 释放 播放器
     */
    public void pauseAll() {
        // Releases both players when they exist. The fields keep their references.
        if (player != null) {
            player.release();
        }
        if (imageMediaView != null) {
            imageMediaView.release();
        }
    }

    public final void disposeSubscription() {
        // Only a live subscription is disposed and set to null. An already disposed one stays
        // referenced.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 释放 ImageMediaView 的播放器
     */
    public void resumeAll() {
        // Releases only ImageMediaView's player; the video player is untouched.
        if (imageMediaView != null) {
            imageMediaView.releasePlayer();
        }
    }

    /**
     * 列表音频播放
     * 设置音频资源数据，播放并更新UI
     */
    public void setAudioResourceData(@Nullable VideoResourceUIBean videoResourceUIBean) {
        // A null bean is ignored.
        if (videoResourceUIBean == null) {
            return;
        }
        UMULog.d("setAudioResourceData: " + videoResourceUIBean.audioUrl);
        // Passes an empty videoElementId, so a usable cover is signed through presignPicUrl.
        setAudioResource(videoResourceUIBean, "", videoResourceUIBean.secondaryType);
    }

    public void setBgImage(String bgImgUrl) {
        // Needs a player, its background view and a non-empty URL. The image loads through the
        // gateway with a grey placeholder drawable.
        if (player != null) {
            ImageView bgImage = player.getBgImageView();
            if (bgImage != null && !TextUtils.isEmpty(bgImgUrl)) {
                AuthGatewayFactory.create().loadImage(activity, bgImgUrl, 0, R.drawable.shape_grey_eeeeee, bgImage);
            }
        }
    }

    public void setBottomBarBackgroundColor(int color) {
        // Applies only to the audio view; does nothing in video mode.
        if (imageMediaView != null) {
            imageMediaView.setBottomBarBackgroundColor(color);
        }
    }

    public void setCallback(UseStateListener callback) {
        this.callback = callback;
    }

    public void setControllerEnabled(boolean enable) {
        // Forwards to setUseController; does nothing without a player.
        if (player != null) {
            player.setUseController(enable);
        }
    }

    /**
     * 设置音频的持续时间
     */
    public void setDuration(float second) {
        // Converts seconds to milliseconds for ImageMediaView; for example, 12.5 becomes 12500.
        // Does nothing in video mode.
        if (null != imageMediaView) {
            imageMediaView.setDuration(second * 1000);
        }
    }

    public synchronized void setExoSpeed(float speed) {
        if (null != player) {
            // PlayerSpeed.speedValueOf maps the float to the enum the player takes. Synchronized,
            // like initContentLayout.
            player.setExoSpeed(PlayerSpeed.speedValueOf(speed));
        }
    }

    public void setExtraStatusView(View extraStatusView) {
        // Ignored before the video window exists or for a null view. The view fills the container,
        // centered.
        if (containerLayout == null || extraStatusView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A previous extra view is removed first, so only one is ever attached.
        if (this.extraStatusView == null) {
            containerLayout.addView(extraStatusView, params);
        } else {
            containerLayout.removeView(this.extraStatusView);
            containerLayout.addView(extraStatusView, params);
        }
        // Stored so the next call or removeExtraStatusView can find it.
        this.extraStatusView = extraStatusView;
    }

    /**
     * Only stores the value for a player created later. setControlOptions also updates an existing
     * one.
     */
    public void setFullVisibilityState(boolean isFullScreen) {
        this.fullVisibility = isFullScreen;
    }

    /**
     * 直播作为资源处理时所需要做的处理
     */
    public void setLiveNewResourceInfo(ResourceInfoBean resourceInfoBean) {
        if (resourceInfoBean == null) {
            return;
        }
        // fullScreen chooses the path. In video mode a type 21 bean goes through
        // setVideoResourceData; in audio mode the duration, URL and cover go straight to
        // ImageMediaView.
        if (fullScreen) {
            VideoResourceUIBean videoResourceUIBean = new VideoResourceUIBean();
            videoResourceUIBean.resourceId = resourceInfoBean.resource_id;
            videoResourceUIBean.videoType = 21;
            videoResourceUIBean.videoUrl = resourceInfoBean.getUrl();
            videoResourceUIBean.videoDuration = String.valueOf(resourceInfoBean.video_duration);
            videoResourceUIBean.videoCoverUrl = resourceInfoBean.coverUrl;
            // Usable only after the live has finished and its recording is transcoded. Until then
            // updateCoverState shows the live state text.
            videoResourceUIBean.isValidAndTransformSuccess = resourceInfoBean.isLiveFinished() && resourceInfoBean.isTranscodeSuccess();
            videoResourceUIBean.transcodingStatus = resourceInfoBean.transcoding_status;
            videoResourceUIBean.liveStatus = resourceInfoBean.live_status;
            videoResourceUIBean.elementId = resourceInfoBean.elementId;
            videoResourceUIBean.resourceType = resourceInfoBean.resource_type;
            videoResourceUIBean.elementType = "4";
            videoResourceUIBean.secondaryType = String.valueOf(18);

            UMULog.d("setLiveNewResourceInfo");

            setVideoResourceData(videoResourceUIBean);
        } else {
            // video_duration is in seconds here; setDuration converts it to milliseconds.
            setDuration(resourceInfoBean.video_duration);
            setNetAudioUrl(resourceInfoBean.transcoding_url);
            if (null != imageMediaView) {
                imageMediaView.setImgUrl(resourceInfoBean.coverUrl);
            }
        }
    }

    /**
     * 设置本地视频信息：构造本地视频资源的 UI 数据并显示封面和时长等信息。
     * @param localPath 本地视频路径
     */
    public void setLocalVideoInfo(String localPath) {

        // Local file: type 14, always usable and with no cover URL. applyCoverState therefore uses
        // the local path as the cover source.
        VideoResourceUIBean videoResourceUIBean = new VideoResourceUIBean();
        videoResourceUIBean.videoType = 14;
        videoResourceUIBean.videoUrl = localPath;
        videoResourceUIBean.isValidAndTransformSuccess = true;//默认可用

        UMULog.d("setLocalVideoInfo localPath" + localPath);

        // Goes through setVideoResourceData with an empty videoElementId.
        setVideoResourceData(videoResourceUIBean);
    }

    /**
     * 设置网络音频地址：将音频地址加载到 ImageMediaView 中
     * @param url 音频地址
     */
    public void setNetAudioUrl(String url) {
        if (null != imageMediaView) {
            imageMediaView.setNetAudioUrl(url);
        }
    }

    public void setNetVideoInfo(ResourceVideoBean element) {
        VideoResourceUIBean videoResourceUIBean = new VideoResourceUIBean();
        // Network video: type 11, with element.id as resourceId. Usability depends only on
        // isTransformSuccess, with no validity check.
        videoResourceUIBean.resourceId = element.id;
        videoResourceUIBean.videoType = 11;
        videoResourceUIBean.videoUrl = element.transcoding_url;
        videoResourceUIBean.videoDuration = element.getDuration();
        videoResourceUIBean.videoCoverUrl = element.getThumbFirst();
        videoResourceUIBean.resourceType = element.resource_type;
        videoResourceUIBean.secondaryType = String.valueOf(11);
        videoResourceUIBean.isValidAndTransformSuccess = element.isTransformSuccess();
        UMULog.d("setNetVideoInfo");

        setVideoResourceData(videoResourceUIBean);
    }

    public void setOnDurationChangeListener(OnFloatChangeListener listener) {
        // Stored only. It reaches ImageMediaView only if initContentLayout creates that view
        // afterwards.
        this.durationChangeListener = listener;
    }

    public void setOnPlayListener(MediaControl listener) {
        // Stored for views created later and for onClick's isReady gate. fullScreen picks which
        // existing player gets it now.
        this.playListener = listener;
        if (fullScreen) {
            if (null != player) {
                player.setOnPlayListener(listener);
            }
        } else {
            if (null != imageMediaView) {
                imageMediaView.setOnPlayListener(listener);
            }
        }
    }

    public void setOnRefreshListener(OnResourceListener refreshListener) {
        // Called only for type 22 refreshes, with the filled request.
        this.refreshListener = refreshListener;
    }

    public void setPortrait(String portrait) {
        // Needs a player, its portrait view and a non-empty URL. The image loads with a grey
        // placeholder drawable.
        if (player != null) {
            ImageView headPortrait = player.getPortrait();
            if (headPortrait != null && !TextUtils.isEmpty(portrait)) {
                AuthGatewayFactory.create().loadImage(activity, portrait, 0, R.drawable.shape_grey_eeeeee, headPortrait);
            }
        }
    }

    /**
     * 设置 Scorm 封面图，地址为空时使用当前视频地址
     */
    public void setScormCover(String videoUrl) {
        // Builds the cover views if needed, which needs containerLayout. An empty argument falls
        // back to the current bean's videoUrl, or to null when no bean is set.
        initCoverViews(VideoUIType.VIDEO_NORMAL);
        AuthGateway authGateway = AuthGatewayFactory.create();
        Activity act = activity;
        String url = TextUtils.isEmpty(videoUrl) ?
                (this.videoResourceUIBean == null ? null :
                        this.videoResourceUIBean.videoUrl) :
                videoUrl;

        authGateway.loadImage(act, url, R.drawable.icon_video_position, R.drawable.icon_video_position, coverImage);
    }

    public void setSpeedVisibilityState(boolean isFullScreen) {
        // Only stores the value for a player created later, like setFullVisibilityState.
        this.speedVisibility = isFullScreen;
    }

    /**
     * The player's controls: the full-screen entry and the speed text. Kept for a player created
     * later and applied to the current one.
     */
    public void setControlOptions(boolean fullVisible, boolean speedVisible) {
        this.fullVisibility = fullVisible;
        this.speedVisibility = speedVisible;
        if (player != null) {
            player.setFullVisibility(fullVisible);
            player.setSpeedTextVisibility(speedVisible);
        }
    }

    /**
     * A live session's player: a live with its video (setup live_type "1") plays in the video
     * window, whose cover shows the live's state; any other in the audio view (initContentLayout).
     */
    public void setLiveMode(boolean liveVideo, boolean is4v3) {
        initContentLayout(liveVideo, is4v3);
    }

    /**
     * 设置时间条监听，选择不同的播放器进行设置
     * @param timeBarListener 时间条监听
     */
    public void setTimeBarListener(TimeListener timeBarListener) {
        // Stored for views created later. fullScreen picks which existing player receives it now.
        this.timeBarListener = timeBarListener;
        if (fullScreen) {
            if (null != player) {
                player.setTimeBarListener(timeBarListener);
            }
        } else {
            if (null != imageMediaView) {
                imageMediaView.setTimeBarListener(timeBarListener);
            }
        }
    }

    /**
     * 解析视频元素信息并更新视图
     */
    public void setVideoElementInfo(ElementDataBean elementData) {
        // Returns early when the element, its extend data or its video info is missing.
        if (elementData == null || elementData.extend == null) {
            return;
        }
        ResourceVideoBean videoResourceBean = elementData.extend.videoResourceInfoE;
        if (videoResourceBean == null) {
            return;
        }
        //状态缺失时视为转码失败
        if (videoResourceBean.status == null) {
            // This writes into the caller's bean, so the element keeps "transcoding_fail"
            // afterwards.
            videoResourceBean.status = "transcoding_fail";
        }
        String imageUrl = null;
        ResourceImageBean resourceImageBean = elementData.extend.resourceImageCoverBean;
        // A dedicated cover image wins. Otherwise the first non-empty thumb_info entry is used,
        // and null falls back to the video URL in applyCoverState.
        if (resourceImageBean != null) {
            imageUrl = resourceImageBean.getUrl(activity);
        } else {
            if (videoResourceBean.thumb_info != null) {
                for (String url : videoResourceBean.thumb_info) {
                    if (!TextUtils.isEmpty(url)) {
                        imageUrl = url;
                        break;
                    }
                }
            }
        }

        VideoResourceUIBean videoResourceUIBean = new VideoResourceUIBean();
        videoResourceUIBean.resourceId = videoResourceBean.resource_id;
        // Element video: type 12, element id taken from the element rather than the video info,
        // element type "4" and secondary type "11".
        videoResourceUIBean.videoType = 12;
        videoResourceUIBean.videoUrl = videoResourceBean.getUrl();
        videoResourceUIBean.videoCoverUrl = imageUrl;
        videoResourceUIBean.videoDuration = videoResourceBean.file_duration;
        videoResourceUIBean.isLiveOpened = videoResourceBean.isLiveOpened();
        videoResourceUIBean.isValid = videoResourceBean.isValid();
        videoResourceUIBean.transcodingStatus = videoResourceBean.status;
        videoResourceUIBean.isValidAndTransformSuccess = videoResourceBean.isValid() && videoResourceBean.isTransformSuccess();
        videoResourceUIBean.elementId = elementData.elementId;
        videoResourceUIBean.elementType = "4";
        videoResourceUIBean.secondaryType = String.valueOf(11);

        setVideoResourceData(videoResourceUIBean);
    }

    public void setVideoLayoutHeight(int height) {
        if (containerLayout == null) {
            return;
        }
        // Returns without a change when no layout params are set yet or the height already
        // matches.
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        if (layoutParams == null || layoutParams.height == height) {
            return;
        }
        layoutParams.height = height;
        containerLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置视频资源信息
     * @param videoResourceUIBean 媒体资源信息
     */
    public void setVideoResourceData(@NonNull VideoResourceUIBean videoResourceUIBean) {
        UMULog.d("setVideoResourceData1: " + videoResourceUIBean.videoCoverUrl);
        // Uses an empty videoElementId and the bean's own secondaryType.
        setVideoResourceInfo(videoResourceUIBean, "", videoResourceUIBean.secondaryType);
    }

    public void hideCoverViews() {
        // The same hiding as onClick's playing branch, including the badge tag "0", but without
        // starting playback.
        if (coverImage != null) {
            coverImage.setVisibility(GONE);
        }
        if (playButton != null) {
            playButton.setVisibility(GONE);
        }
        if (badgeText != null) {
            badgeText.setTag("0");
            badgeText.setVisibility(GONE);
        }
        if (statusBarLayout != null) {
            statusBarLayout.setVisibility(GONE);
        }
    }

    public final void init(Context context) {
        //纵向排列
        setOrientation(LinearLayout.VERTICAL);
        // The activity comes from the context and is used for strings, toasts, image loads and the
        // full-window launch.
        activity = MiscUtil.getActivity(context);
        // Looked up by the path "/ffmpeg_service" and cast to ImageRequester.
        mediaService = (ImageRequester) Router.getService(ImageRequester.class, "/ffmpeg_service");
        handler = new PlayerHandler();
    }

    /**
     * 初始化封面视图组件：封面图 ImageView 和播放按钮 ImageView
     * @param type
     */
    public final void initCoverViews(VideoUIType type) {
        // Created once. The play button is added after the cover, so it draws above it; both fill
        // the container centered.
        if (coverImage == null) {
            Context context = getContext();
            //封面图
            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerLayout.addView(coverImage, params);
            //播放按钮
            playButton = new ImageView(context);
            playButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            playButton.setImageResource(R.drawable.icon_tiny_video_play);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerLayout.addView(playButton, layoutParams);
        }
    }

    /**
     * 初始化视频播放器各状态视图：封面、状态栏、播放器控件等，根据视频类型决定展示状态和交互方式。
     * @param type
     */
    public final void initStatusViews(VideoUIType type) {
        Context context = getContext();
        //封面
        initCoverViews(type);
        //状态条
        if (statusBarLayout == null) {
            // Created once, with its ids set before other views refer to them.
            int padding16dp = DensityUtils.dpToPx(context, 16);
            int padding13dp = DensityUtils.dpToPx(context, 13);
            int padding4dp = DensityUtils.dpToPx(context, 4);

            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            statusBarLayout = new RelativeLayout(context);
            // setVideoPlayViewLocation anchors the play button ABOVE this id.
            statusBarLayout.setId(R.id.video_status_bar);
            statusBarLayout.setPaddingRelative(padding16dp, padding13dp, padding16dp, padding13dp);
            statusBarLayout.setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3));
            statusBarLayout.setLayoutParams(barParams);
            //刷新
            RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            refreshParams.addRule(RelativeLayout.CENTER_VERTICAL);
            refreshParams.addRule(RelativeLayout.ALIGN_PARENT_END);

            refreshButton = new TextView(context);
            // onClick routes taps by this id.
            refreshButton.setId(R.id.video_status_refresh);
            float fontSize = getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_14);
            refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            refreshButton.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.White));
            refreshButton.setLayoutParams(refreshParams);
            refreshButton.setText(activity.getString(com.melsanor.i18n.R.string.refresh));
            refreshButton.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_refresh_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            refreshButton.setCompoundDrawablePadding(padding4dp);
            refreshButton.setCompoundDrawablesRelative(drawable, null, null, null);
            refreshButton.setOnClickListener(this);
            statusBarLayout.addView(refreshButton);
            //状态文本
            RelativeLayout.LayoutParams durationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            durationParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // START_OF the refresh control keeps the status text from running under it.
            durationParams.addRule(RelativeLayout.START_OF, R.id.video_status_refresh);
            durationText = new TextView(context);
            float durationSize = getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_14);
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationSize);
            durationText.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.White));
            durationText.setLayoutParams(durationParams);
            statusBarLayout.addView(durationText);
            //添加状态条
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            containerLayout.addView(statusBarLayout, layoutParams);
        }
        //视频时长小背景
        if (badgeText == null) {
            badgeText = new TextView(context);
            // The badge is hidden for non-normal styles only when it is first created. Later
            // resources with a different style don't change that.
            if (!VideoUITypeUtils.isNormalType(type)) {
                badgeText.setVisibility(View.GONE);
            }
            float fontSize = getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_14);
            badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            badgeText.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.White));
            int padding6dp = DensityUtils.dpToPx(context, 6);
            int padding1dp = DensityUtils.dpToPx(context, 1);
            badgeText.setPaddingRelative(padding6dp, padding1dp, padding6dp, padding1dp);
            badgeText.setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.transparent_70));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Sits 10 dp in from the bottom and end edges, above the status bar area.
            layoutParams.bottomMargin = DensityUtils.dpToPx(context, 10);
            layoutParams.setMarginEnd(DensityUtils.dpToPx(context, 10));
            containerLayout.addView(badgeText, layoutParams);
        }
        //播放器
        if (player == null) {
            // Created once, with the style of the first resource, and kept hidden until a tap on
            // play.
            player = new VideoActionPlayer(context, type);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            player.setLayoutParams(layoutParams);
            player.setFullVisibility(fullVisibility);
            player.setSpeedTextVisibility(speedVisibility);
            player.setVisibility(View.GONE);
            //播放器控制器在封面视图后面添加
            containerLayout.addView(player, 0);
            player.initPlayer();
            // The full-screen entry opens a full window seeded with the current URLs, position,
            // speed, subtitles and resource ids. It hides controls on play unless they are
            // currently showing.
            player.setFullEnterScreen(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FullWindowPlayActivity.IntentBuilder(getActivity(TinyPlayerView.this))
                            .setVideoUrl(getVideoUrl(TinyPlayerView.this))
                            .setAudioUrl(getAudioUrl(TinyPlayerView.this))
                            .setHashCode(getActionPlayer(TinyPlayerView.this).getUniqueHashCode())
                            .setAutoFullscreen(true)
                            .setSeekToPositionMs(getActionPlayer(TinyPlayerView.this).getPlayerControl().getCurrentPosition())
                            .setAutoPlay(true)
                            .setId(getResourceBean(TinyPlayerView.this) == null ? "" : getResourceBean(TinyPlayerView.this).elementId)
                            .setType("4")
                            .setSourceId(getResourceBean(TinyPlayerView.this) == null ? "" : getResourceBean(TinyPlayerView.this).resourceId)
                            .setSourceType(getResourceBean(TinyPlayerView.this) == null ? 0 : getResourceBean(TinyPlayerView.this).resourceType)
                            .setAutoPlay(getActionPlayer(TinyPlayerView.this).getPlayerControl().isPlaying())
                            .setShowToast(true)
                            .setPlugSubtitle(getExtraParams(TinyPlayerView.this), getPlayerInfo(TinyPlayerView.this))
                            .setHideControlsOnPlay(!isFullScreenActive())
                            .setPlaySpeed(getActionPlayer(TinyPlayerView.this).getExoSpeed().name())
                            .startFullWindow();
                }
            });
            // Stored listeners are applied to the new player, covering setters called before the
            // player existed.
            if (timeBarListener != null) {
                player.setTimeBarListener(timeBarListener);
            }
            if (playListener != null) {
                player.setOnPlayListener(playListener);
            }
        }
    }

    /**
     * Returns the player's isBuffering value; false without a player.
     */
    public boolean isPlaying() {
        if (null != player) {
            return player.isBuffering();
        }
        return false;
    }

    /**
     * Whenever a player exists its play-when-ready flag is returned, and ImageMediaView is never
     * consulted.
     */
    public boolean isPlayingMedia() {
        if (null != player) {
            return player.isPlayWhenReady();
        }
        if (null != imageMediaView) {
            return imageMediaView.isPlaying();
        }
        return false;
    }

    /**
     * 返回播放器控制器是否正在显示。
     * @return 控制器是否显示
     */
    public boolean isFullScreenActive() {
        // Returns whether the player's controller is showing; false without a player. The
        // full-window launch uses this.
        if (player == null) {
            return false;
        }
        return player.isControllerShowing();
    }

    /**
     * Receives isValidAndTransformSuccess each time a resource is applied.
     */
    public interface UseStateListener {
        /**
         * 监听使用状态变化的回调方法
         *
         * @param isUse 是否为使用状态
         */
        void onUseChanged(boolean isUse);
    }

    public TinyPlayerView(Context context) {
        super(context);
        // Each constructor calls init, so the activity, mediaService and handler exist before any
        // setter runs.
        init(context);
    }

    public TinyPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinyPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
