/*
 * Shows one question's media inside this layout as an image, an audio player or a video player
 * with a status bar, chosen by the media type code 1, 2 or 3. Data comes in through bindData,
 * which builds a CacheMediaObj from the bean's resource info, from a remote status lookup by media
 * id, or as available by default, and passes it to setMedia. setMedia stores the object, then
 * updateMediaView creates the needed child view once and hides the others, and refreshMedia fills
 * it and reports through the ObjectCallback. The mediaObj, extendBean, bizId and bizType fields
 * are shared by click handlers and network callbacks. bindData reuses whatever bizId and bizType
 * the fields already hold.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.http.api.body.resource.ApiMediaListGet;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.NormalAudio;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.player.audio.QuestionAudioPlayView;
import com.melsanor.view.player.audio.AudioPlayerManager;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;

import app.callback3.ObjectCallback;

import question.ui.QuestionViewHelper;

import media.MediaPlayState;

/**
 * Description: 题目媒体控件
 * 圖片 - ImageView
 * 语音 - QuestionAudioPlayView
 * 视频 - QuestionVideoPlayView - 视频半透明提示层
 */
public class QuestionMediaWidget extends RelativeLayout implements MediaPlayState, View.OnClickListener {
    /**
     * Used to build child views, and cast to Activity when the video height is measured, so it
     * must be an Activity once a video is shown.
     */
    public Context context;
    /**
     * Null until setMedia gets a non-null object; refreshMedia and updateMediaView read it without
     * a null check, so they must not run before that.
     */
    public CacheMediaObj mediaObj;
    public ImageView imageView;
    public QuestionAudioPlayView audioPlayView;
    public QuestionVideoPlayView videoPlayView;
    /**
     * Gets true once audio data is set, false when no image or video view exists to load into;
     * also handed to the image loader and to the video view.
     */
    public ObjectCallback callback;
    /**
     * Notified of the status-check request lifecycle and of each video availability result.
     */
    public MediaStatusCallback statusCallback;
    /**
     * Kept only to be forwarded to the video view's bindMedia and to later setMedia calls.
     */
    public String bizId, bizType;
    /**
     * Bottom overlay with a wait message and a refresh button, built together with the video view
     * and shown only while the video is unavailable.
     */
    public RelativeLayout videoStatusLayout;
    /**
     * Last bean passed to bindData; fetchMediaResource reads it and writes the lookup result back
     * into it.
     */
    public ExtendBean extendBean;

    /**
     * onStart and onEnd fire only for lookups started from the refresh button, while
     * onStatusChanged fires on every video refresh.
     */
    public interface MediaStatusCallback {
        void onStart(); // 开始请求资源媒体资源状态

        void onEnd();   // 请求媒体资源状态完成

        void onStatusChanged(boolean status);  // 媒体资源状态变更
    }


    public QuestionMediaWidget(Context context) {
        super(context);
        setContext(context);
    }

    public QuestionMediaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public QuestionMediaWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    /**
     * Declared final, so subclasses cannot override a method that runs while the constructors
     * execute.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * 媒体资源是否可用
     */
    public boolean isMediaAvailable() {
        // A missing media object counts as unavailable, so resumeMedia will not rebind before the
        // first setMedia.
        return mediaObj != null && mediaObj.mediaStatus;
    }


    /**
     * Does nothing until updateMediaView has created the audio view for a type 2 object;
     * refreshMedia passes the CacheMediaObj itself as the NormalAudio.
     */
    public void setAudioData(NormalAudio audioBean) {
        if (audioPlayView != null) {
            audioPlayView.setData(audioBean);
        }
    }


    /**
     * Without an image view, the callback is told false straight away instead of waiting for a
     * load result.
     */
    public void loadImage() {
        if (imageView != null) {
            QuestionViewHelper.loadImageOrHide(MiscUtil.getActivity(context), imageView, mediaObj.mediaUrl, callback);
        } else if (callback != null) {
            callback.callback(false);
        }
    }

    /**
     * Fills the child view chosen by updateMediaView, so it must run after it; unknown type codes
     * do nothing and call no callback.
     */
    public final void refreshMedia() {
        switch (mediaObj.mediaType) {
            case 2:
                // 语音
                if (this.mediaObj.audioDuration == null) {
                    // 录音时长为空，单独进行加载
                    final CacheMediaObj preparingObj = this.mediaObj;
                    // The duration is read asynchronously from a prepared MediaPlayer, and the
                    // object being prepared is captured so the result can be matched to it later.
                    MiscUtil.prepareMediaPlayer(preparingObj.mediaUrl, new ObjectCallback() {
                        @Override
                        public void callback(Object obj) {
                            MediaPlayer mp = (MediaPlayer) obj;
                            // A failed prepare yields a null player, which is stored as a 0
                            // duration so the object is not prepared again.
                            preparingObj.audioDuration = mp == null ? 0L : (long) mp.getDuration();
                            // If setMedia replaced the media while preparing, the duration is
                            // still saved on the old object but the view is left alone, e.g.
                            // setMedia(A) then setMedia(B) before A's callback keeps B on screen.
                            if (preparingObj != mediaObj) {
                                return;
                            }
                            setAudioData(mediaObj);
                            if (getCallback() != null) {
                                getCallback().callback(true);
                            }
                        }
                    });

                } else {
                    setAudioData(this.mediaObj);
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
                break;
            case 1:
                // 图片
                loadImage();
                break;
            case 3:
                // 视频
                resetVideo();
                // resetVideo runs first so any earlier playback and audio stop before the new
                // media is bound; only an available video is bound for play.
                boolean available = isMediaAvailable();
                if (available) {
                    playVideo();
                }
                // 视频错误提示层
                if (videoStatusLayout != null) {
                    videoStatusLayout.setVisibility(available ? GONE : VISIBLE);
                }
                if (videoPlayView != null) {
                    videoPlayView.setVideoUseState(available);
                }
                if (statusCallback != null) {
                    statusCallback.onStatusChanged(available);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 使用时需要更新媒体资源状态
     *
     * @param mediaObjData cacheMediaObj对象，缓存媒体对象基础类型
     * @param id           媒体资源归属编号（问题编号）
     * @param type         媒体资源播放对象
     */
    public void setMedia(CacheMediaObj mediaObjData, String id, String type) {
        // A null object is ignored and the previous media, ids and views stay as they were.
        if (mediaObjData == null) {
            return;
        }
        this.mediaObj = mediaObjData;
        this.bizId = id;
        this.bizType = type;
        // 媒体类型改变重新设置view
        updateMediaView();

        // 更新数据
        refreshMedia();
    }

    /**
     * Child views are created lazily and reused, so switching type only toggles visibility; an
     * unknown type makes the widget visible but leaves the children unchanged.
     */
    public final void updateMediaView() {
        setVisibility(View.VISIBLE);
        switch (mediaObj.mediaType) {
            case 2:
                // 语音
                if (audioPlayView == null) {
                    audioPlayView = createAudioView();
                    audioPlayView.setMediaPlayState(this);
                    addView(audioPlayView);
                }
                audioPlayView.setVisibility(View.VISIBLE);
                if (videoPlayView != null) {
                    videoPlayView.setVisibility(GONE);
                }
                if (imageView != null) {
                    imageView.setVisibility(GONE);
                }
                break;
            case 1:
                // 图片
                if (imageView == null) {
                    imageView = createImageView();
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mediaObj is read at click time, so the browser opens the URL set by
                            // the latest setMedia, not the one present at creation.
                            ActivityNavigator.goPhotoBrowseSingle(context, mediaObj.mediaUrl);
                        }
                    });
                    addView(imageView);
                }
                imageView.setVisibility(View.VISIBLE);
                if (videoPlayView != null) {
                    videoPlayView.setVisibility(GONE);
                }
                if (audioPlayView != null) {
                    audioPlayView.setVisibility(GONE);
                }
                break;
            case 3:
                // 视频
                if (videoPlayView == null) {
                    // Created once; its height depends on the screen width measured now, so later
                    // layout changes do not resize it.
                    videoPlayView = createVideoView();
                    videoPlayView.openFullScreen();
                    videoPlayView.setMediaPlayState(this);
                    addView(videoPlayView);

                    // Sizes are given in dp and converted to pixels so the bar looks the same on
                    // every screen density.
                    final int padding = DensityUtils.dpToPx(context, 16.0F);
                    final int paddingVertical = DensityUtils.dpToPx(context, 13.0F);
                    final int drawablePadding = DensityUtils.dpToPx(context, 4.0F);

                    // 视频统一信息展示
                    RelativeLayout.LayoutParams statusLParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Anchors the bar to the bottom edge of this widget.
                    statusLParams.addRule(ALIGN_PARENT_BOTTOM);

                    videoStatusLayout = new RelativeLayout(context);
                    videoStatusLayout.setPaddingRelative(padding, paddingVertical, padding, paddingVertical);
                    videoStatusLayout.setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.transparent_40));
                    videoStatusLayout.setLayoutParams(statusLParams);

                    RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    refreshParams.addRule(CENTER_VERTICAL);
                    refreshParams.addRule(ALIGN_PARENT_END); // 视频刷新按钮

                    TextView refreshView = new TextView(context);
                    // The id lets the wait text sit beside this button and lets onClick recognise
                    // it.
                    refreshView.setId(R.id.video_status_refresh);
                    refreshView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_14));
                    refreshView.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.White));
                    refreshView.setLayoutParams(refreshParams);
                    refreshView.setText(context.getString(com.melsanor.i18n.R.string.refresh));
                    refreshView.setGravity(Gravity.CENTER_VERTICAL);
                    Drawable drawableRefresh = getResources().getDrawable(R.drawable.ic_refresh_white);
                    // Compound drawables set through setCompoundDrawablesRelative need bounds, or
                    // the icon is not drawn.
                    drawableRefresh.setBounds(0, 0, drawableRefresh.getMinimumWidth(), drawableRefresh.getMinimumHeight());
                    refreshView.setCompoundDrawablesRelative(drawableRefresh, null, null, null);
                    refreshView.setCompoundDrawablePadding(drawablePadding);
                    // Clicks reach this widget's onClick, which starts a lookup with loading
                    // feedback.
                    refreshView.setOnClickListener(this);
                    videoStatusLayout.addView(refreshView);

                    // 视频不可用消息提示
                    RelativeLayout.LayoutParams waitParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    waitParams.addRule(CENTER_VERTICAL);
                    // The message fills the width on the start side of the refresh button, so long
                    // text wraps before reaching it.
                    waitParams.addRule(START_OF, R.id.video_status_refresh);
                    TextView waitView = new TextView(context);
                    waitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.melsanor.support.ui.R.dimen.font_size_14));
                    waitView.setTextColor(getResources().getColor(com.melsanor.support.ui.R.color.White));
                    waitView.setLayoutParams(waitParams);
                    waitView.setText(context.getString(com.melsanor.i18n.R.string.video_transform_wait));
                    videoStatusLayout.addView(waitView);

                    // Added after the video view, so RelativeLayout draws the bar above the video.
                    addView(videoStatusLayout);
                }
                videoPlayView.setVisibility(View.VISIBLE);
                if (audioPlayView != null) {
                    audioPlayView.setVisibility(GONE);
                }
                if (imageView != null) {
                    imageView.setVisibility(GONE);
                }
                break;
        }
    }

    public CacheMediaObj getMediaObj() {
        return mediaObj;
    }

    public QuestionAudioPlayView createAudioView() {
        QuestionAudioPlayView view = new QuestionAudioPlayView(context);
        // Full width with wrapped height; the audio view sizes itself vertically.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * Gives a 16:9 video box; e.g. a 1080 px screen with 24 px start and end margins gives 1032
     * width and 1032 * 9 / 16 = 580 px height after integer division.
     */
    public QuestionVideoPlayView createVideoView() {
        QuestionVideoPlayView view = new QuestionVideoPlayView(context);
        view.setBackgroundColor(getResources().getColor(com.melsanor.support.ui.R.color.black));
        int rootViewWidth = getRootViewWidth();
        int height = rootViewWidth * 9 / 16;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    /**
     * 开始播放视频
     */
    public void playVideo() {
        // The callback is set again on each bind so the video view reports to the current
        // listener; without a video view, the callback is told false.
        if (videoPlayView != null) {
            videoPlayView.setCallback(callback);
            videoPlayView.bindMedia(mediaObj, bizId, "", bizType);
        } else if (callback != null) {
            callback.callback(false);
        }
    }

    /**
     * 暂停播放媒体
     * 停止音频播放，视频reset
     */
    public void pauseMedia() {
        // 音频停止播放
        AudioPlayerManager.getInstance().pausePlayback(true);
        // 视频停止播放
        if (videoPlayView != null) {
            // After this reset the video must be bound again, which is what resumeMedia does.
            videoPlayView.resetPlayer();
        }
    }

    /**
     * 媒体 - 恢复播放
     * 视頻RESET狀態下，重新bind media
     */
    public void resumeMedia() {
        // 音频停止播放
        AudioPlayerManager.getInstance().pausePlayback(true);
        // Audio is paused and an available video is bound again, because after pauseMedia the
        // player has been reset.
        if (mediaObj != null && mediaObj.mediaType == 3 && isMediaAvailable()) {
            playVideo();
        }
    }

    /**
     * 视频 - 重置
     */
    public void resetVideo() {
        // 音频停止播放
        AudioPlayerManager.getInstance().pausePlayback(true);
        // Stops the player but keeps the view; refreshMedia calls this before binding new video
        // media.
        if (videoPlayView != null) {
            videoPlayView.stopPlayer();
        }
    }

    /**
     * 视频 - 停止播放
     */
    public void stopVideo() {
        if (videoPlayView != null) {
            // Releases the player, unlike resetVideo, which only stops it.
            videoPlayView.releasePlayer();
        }
    }

    /**
     * 视频 - 暂停
     */
    public void pauseVideo() {
        if (videoPlayView != null) {
            // Pauses without resetting, so no rebind is needed to continue.
            videoPlayView.pausePlayer();
        }
    }

    private ObjectCallback getCallback() {
        return callback;
    }

    public void setCallback(ObjectCallback callback) {
        this.callback = callback;
    }

    public void setStatusCallback(MediaStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Precondition: layout params are already set and are margin params, and context is an
     * Activity; otherwise the cast or the margin read fails.
     */
    private int getRootViewWidth() {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        return ScreenUtil.getScreenWidth((Activity) context) - layoutParams.getMarginStart() - layoutParams.getMarginEnd();
    }

    @Override
    public void onClick(View v) {
        // Only the video refresh button is handled; any other view passed here is ignored.
        if (v.getId() == R.id.video_status_refresh) {
            // 视频资源刷新
            // 获取资源
            fetchMediaResource(true);
        }
    }

    /**
     * 加载媒体数据，刷新媒体状态
     */
    public void bindData(ExtendBean data) {
        // A null bean is ignored and the previous media stays; a non-null bean takes one of three
        // paths.
        if (data != null) {
            extendBean = data;
            // A bean that already carries resource info takes its availability from it, with no
            // network request.
            if (extendBean.mediaResourceBean != null) {
                // 资源媒体
                // 检查资源使用状态
                CacheMediaObj cacheMediaObj = new CacheMediaObj();
                cacheMediaObj.mediaType = NumberUtil.parseInt(data.media_type);
                cacheMediaObj.mediaUrl = data.getMediaUrl();
                cacheMediaObj.mediaStatus = data.mediaResourceBean.isInUseStatus();
                // bizId and bizType are taken from the fields, so they keep the values from the
                // last setMedia call.
                setMedia(cacheMediaObj, bizId, bizType);
            } else if (!TextUtils.isEmpty(data.media_id)) {
                // media_id 不为空，获取媒体状态
                // 获取媒体状态
                fetchMediaResource(false);
            } else {
                // 播放媒体资源
                CacheMediaObj cacheMediaObj = new CacheMediaObj();
                cacheMediaObj.mediaType = NumberUtil.parseInt(data.media_type);
                cacheMediaObj.mediaUrl = data.getMediaUrl();
                cacheMediaObj.mediaStatus = true;
                setMedia(cacheMediaObj, bizId, bizType);
            }
        }
    }

    /**
     * 通过媒体资源编号获取媒体状态信息
     */
    public final void fetchMediaResource(final boolean showLoading) {
        // Does nothing until bindData has stored a bean; the request asks about that bean's single
        // media id.
        if (extendBean != null) {
            final ApiMediaListGet request = new ApiMediaListGet();
            request.mediaIdList = new ArrayList<>();
            request.mediaIdList.add(extendBean.media_id);
            ApiAgent.request(request.buildApiObj(), new ApiCallback() {

                @Override
                public void start() {
                    // Loading feedback goes out only for user-started refreshes, so lookups from
                    // bindData run silently.
                    if (showLoading && getStatusCallback() != null) {
                        getStatusCallback().onStart();
                    }
                }

                @Override
                public void failure(String what, String message, String errorMessage) {
                    // 请求失败，按不可用状态显示
                    CacheMediaObj cacheMediaObj = new CacheMediaObj();
                    // Failure marks the media unavailable, so a video shows the overlay with its
                    // refresh button and can be retried.
                    cacheMediaObj.mediaType = NumberUtil.parseInt(getExtendBean().media_type);
                    cacheMediaObj.mediaUrl = getExtendBean().getMediaUrl();
                    cacheMediaObj.mediaStatus = false;
                    setMedia(cacheMediaObj, getBizId(), getBizType());
                }

                @Override
                public void success(String what, String message, ApiObj bean) {
                    // An empty result changes nothing and keeps the current media and status.
                    // Failure shows the media as unavailable.
                    if (request.mediaResourceBeans == null || request.mediaResourceBeans.isEmpty()) {
                        return;
                    }
                    // 更新媒体状态
                    getExtendBean().mediaResourceBean = request.mediaResourceBeans.get(0);
                    // 判断媒体状态 - 可用地址
                    if (getExtendBean().mediaResourceBean.isInUseStatus()) {
                        // The transcoded URL replaces the bean's URL list and the media id is
                        // cleared, so the bean now describes a directly playable address; a later
                        // bindData of this bean takes the resource-info path because
                        // mediaResourceBean is now set.
                        String transcodingUrl = getExtendBean().mediaResourceBean.transcodingUrl;
                        getExtendBean().media_url = new ArrayList<>();
                        getExtendBean().media_url.add(transcodingUrl);
                        // 地址可用，直接播放媒体资源
                        getExtendBean().media_id = null;
                        CacheMediaObj cacheMediaObj = new CacheMediaObj();
                        cacheMediaObj.mediaType = NumberUtil.parseInt(getExtendBean().media_type);
                        cacheMediaObj.mediaUrl = transcodingUrl;
                        cacheMediaObj.mediaStatus = true;
                        setMedia(cacheMediaObj, getBizId(), getBizType());
                    } else {
                        // 不可用，更新媒体状态
                        CacheMediaObj cacheMediaObj = new CacheMediaObj();
                        // The URL stays the bean's own address; only the status flag marks it
                        // unavailable.
                        cacheMediaObj.mediaType = NumberUtil.parseInt(getExtendBean().media_type);
                        cacheMediaObj.mediaUrl = getExtendBean().getMediaUrl();
                        cacheMediaObj.mediaStatus = false;  // 媒体资源状态不可用
                        setMedia(cacheMediaObj, getBizId(), getBizType());
                    }
                }

                @Override
                public void end() {
                    // Paired with start, so onEnd is sent only when onStart was.
                    if (showLoading && getStatusCallback() != null) {
                        getStatusCallback().onEnd();
                    }
                }
            });
        }
    }

    private String getBizId() {
        return bizId;
    }

    private String getBizType() {
        return bizType;
    }

    private ExtendBean getExtendBean() {
        return extendBean;
    }

    private MediaStatusCallback getStatusCallback() {
        return statusCallback;
    }
}
