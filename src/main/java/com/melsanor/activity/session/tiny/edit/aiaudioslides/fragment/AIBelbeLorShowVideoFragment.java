/*
 * Plays an AI audio slide element in the show screen, either as a plain video or as an avatar with
 * audio, subtitles and a background. Loading runs as a chain: applySession shows the host's
 * progress bar, and fetchBackgroundConfig loads the background and speed lists. requestResource
 * then fetches the element's resources whether or not that fetch worked, and on success
 * bindElement sets the cover, the description and the player mode. Later refreshes from the player
 * arrive in onResourceRefresh and rebind in the same way, using the stored cover URL. The effect
 * lists, coverUrl and firstLoad are state shared between these steps.
 */
package com.melsanor.activity.session.tiny.edit.aiaudioslides.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.melrivan.AiAudioEffectSet;
import app.aiaudio.AIAudioEffectSetHelper;
import app.aiaudio.CaptionConverter;
import app.callback3.PairCallback;
import app.callback3.ValueResultCallback;
import app.group.detail.GroupDetailModelImpl;
import app.subtitle.SubtitleFileUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.activity.session.tiny.show.TinySessionShowActivity;
import com.melsanor.activity.session.tiny.show.TinySessionShowListFragment;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.view.DescShowLinearLayout;
import com.melsanor.view.TopTipsView;
import com.melsanor.view.player.TinyPlayerView;

import exo.VideoUIType;

import calratro.FlutterPluginBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 微元素播放页
 *
 */
public class AIBelbeLorShowVideoFragment extends TinySessionShowListFragment {

    public DescShowLinearLayout descLayout3;
    public View descLine;
    public TopTipsView tipsView;

    /**
     * Stays true until the first bind of either kind. Only that first bind calls
     * setFullVisibilityState(false), so later refreshes leave the player's visibility state alone.
     */
    public boolean firstLoad = true;

    /**
     * Read once, when the fragment object is constructed, through the router service, so a change
     * to the flag is seen only by a new fragment. In this class it only decides whether the top
     * tip shows.
     */
    public final boolean aiBelbeLorEnabled = ((FlutterPluginBridge) Router.getService(FlutterPluginBridge.class)).isEnabled("element/aiBelbeLor");

    // AI语音背景列表
    public List backgroundList;
    // AI语音倍速列表
    public List speedList;

    /**
     * The cover taken from the element's own cover image. When it is non-empty it wins over the
     * cover in the AI audio data. It is kept in a field so player refreshes, which carry no
     * element, can reuse it.
     */
    public String coverUrl = null;

    /**
     * 初始化
     *
     * @param sessionId 微元素ID
     * @return 实例
     */
    public static AIBelbeLorShowVideoFragment newInstance(String sessionId) {
        // The id is stored under "sessionId" in the arguments; nothing in this class reads it
        // back.
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        AIBelbeLorShowVideoFragment videoFragment = new AIBelbeLorShowVideoFragment();
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public boolean shouldKeepPlaying() {
        return true;
    }

    /**
     * sessionType is inherited; setting it in onAttach makes it hold before any later lifecycle
     * callback of this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sessionType = 19;
    }

    /**
     * Without an element, neither the effect set nor the resources are fetched and the top tip is
     * not updated.
     */
    @Override
    public void applySession(SessionData session) {
        // The bar is shown before loading starts. It is hidden again in requestResource's
        // callback, or at once when there is no element.
        setProgressBarVisible(true);
        super.applySession(session);
        if (elementData == null) {
            setProgressBarVisible(false);
            return;
        }
        // Starts the async fetch chain; updateTopTips runs right away and does not wait for it.
        fetchBackgroundConfig();
        updateTopTips();
    }

    /**
     * Player refreshes are routed straight to onResourceRefresh, which skips both the progress bar
     * and the effect-set fetch.
     */
    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        descLayout3 = rootView.findViewById(R.id.ll_text_desc);
        descLine = rootView.findViewById(R.id.v_text_description_line);
        tipsView = rootView.findViewById(R.id.tv_top_tips);

        UMULog.d("AI_AS_SVF", "initPlayCard");
        // 播放器
        playerView.setOnRefreshListener((api) -> {
            onResourceRefresh(api);
        });
    }

    /**
     * Shows the permission tip only when the feature flag is off, with the enterprise or consumer
     * wording chosen by TeacherUtil.isEnterprise(). It does nothing until bindViews has found the
     * view.
     */
    public final void updateTopTips() {
        if (tipsView != null) {
            tipsView.setTipsText(TeacherUtil.isEnterprise() ?
                    getString(com.melsanor.i18n.R.string.permission_denied_for_view_ai_audio_slides_enterprise) :
                    getString(com.melsanor.i18n.R.string.permission_denied_for_view_ai_audio_slides_consumer));
            tipsView.setVisibility(aiBelbeLorEnabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each outcome calls requestResource once, so resources load even when the effect set cannot
     * be fetched. In that case the background and speed lists keep their previous values, which
     * may be null.
     */
    public final void fetchBackgroundConfig() {
        // 在资源请求前先拿背景+倍速配置表
        AIAudioEffectSetHelper.fetchEffectSet(new ValueResultCallback() {
            // The lists are replaced only when the set has a non-empty background list, and then
            // the speed list is taken from the same set even if it is null. A null set, or one
            // with no backgrounds, leaves both lists as they were.
            public void handleEffectSet(AiAudioEffectSet effectSet) {
                //拿到后再请求资源
                requestResource();
                if (effectSet != null) {
                    if (effectSet.background != null && !effectSet.background.isEmpty()) {
                        backgroundList = effectSet.background;
                        speedList = effectSet.speed;
                    }
                }
            }

            @Override
            public void onSuccess(Object object) {
                handleEffectSet((AiAudioEffectSet) object);
            }

            @Override
            public void onFailure() {
                //拿背景失败也请求资源
                requestResource();
            }
        });
    }

    /**
     * 第一步获取资源，页面刷新方法
     */
    public final void requestResource() {
        // The single element is wrapped in a list because the fetch works on lists of elements;
        // the second result the fetch returns is not used here.
        UMULog.e("AI_AS_SVF", "getResource");
        ArrayList<ElementDataBean> dataBeans = new ArrayList<>();
        dataBeans.add(elementData);
        GroupDetailModelImpl.fetchResourcesForElements(dataBeans, new PairCallback() {
            // The bar is hidden on every outcome. bindElement runs only on an explicit true, so a
            // null result counts as a failure.
            public void handleResult(Boolean success, List normalElementEventList) {
                setProgressBarVisible(false);
                if (success == null || !success) {
                    return;
                }
                bindElement(elementData);
            }

            @Override
            public void accept(Object first, Object second) {
                handleResult((Boolean) first, (List) second);
            }
        });
    }

    /**
     * Takes the AI audio info from the refresh response instead of the element and leaves the
     * description untouched. coverUrl keeps the value from the last bindElement, or null if none
     * has run.
     */
    public final void onResourceRefresh(ApiResourceGet api) {
        ResourceAIAudioInfo aiAudioInfo = api.aiAudioInfo;
        if (aiAudioInfo == null || aiAudioInfo.data == null) {
            return;
        }

        // isTextType selects the avatar path; every other type plays as a video.
        if (aiAudioInfo.isTextType()) {
            //AI形象
            bindAvatarResource(aiAudioInfo, coverUrl);
            return;
        }
        bindVideoResource(aiAudioInfo, coverUrl);
    }

    /**
     * Does nothing when the fragment is detached or the activity is finishing. Otherwise the host
     * must be a TinySessionShowActivity, since the activity is cast to it.
     */
    public final void setProgressBarVisible(boolean visible) {
        Activity act = getActivity();
        if (act != null && !act.isFinishing()) {
            if (visible) {
                ((TinySessionShowActivity) act).showProgressBar();
            } else {
                ((TinySessionShowActivity) act).hideProgressBar();
            }
        }
    }

    /**
     * Returns without a change when the bean, its extend or its AI audio data is missing, so the
     * player and the description keep what they showed before.
     */
    public final void bindElement(ElementDataBean bean) {
        if (bean == null) return;
        ElementExtendBean extend = bean.extend;
        if (extend == null) {
            return;
        }
        ResourceAIAudioInfo aiBelbeLor = extend.resourceAIAudioInfo;
        if (aiBelbeLor == null || aiBelbeLor.data == null) {
            return;
        }

        // With no cover image, coverUrl keeps its previous value, and the bind methods fall back
        // to data.cover only while it is null or empty.
        ResourceImageBean resourceImageCoverBean = elementData.extend.resourceImageCoverBean;
        if (resourceImageCoverBean != null) {
            coverUrl = resourceImageCoverBean.getUrl(activity);
        }
        UMULog.e("AI_AS_SVF", "url : " + coverUrl);

        // The description is bound before the player branch, so both player types get it.
        bindDescription(aiBelbeLor);

        if (aiBelbeLor.isTextType()) {
            //AI形象
            bindAvatarResource(aiBelbeLor, coverUrl);
            return;
        }

        //AI视频 视频类型
        bindVideoResource(aiBelbeLor, coverUrl);
    }

    /**
     * Hides the description and its divider when there is no processed text. Otherwise it wraps
     * the text in a SessionInfo with multiMediaType "0" so the layout can render it after the
     * introduction label.
     */
    public final void bindDescription(ResourceAIAudioInfo aiBelbeLor) {
        if (descLayout3 == null
                || descLine == null
                || aiBelbeLor == null
                || aiBelbeLor.data == null
                || TextUtils.isEmpty(aiBelbeLor.data.processedText)) {
            descLayout3.setVisibility(View.GONE);
            descLine.setVisibility(View.GONE);
            return;
        }
        RichTextParent desc = new SessionInfo();
        desc.multiMediaType = "0";
        desc.desc = aiBelbeLor.data.processedText;
        descLayout3.setVisibility(View.VISIBLE);
        descLine.setVisibility(View.VISIBLE);
        descLayout3.setData(desc, getString(com.melsanor.i18n.R.string.ai_audio_slides_introduce_colon));

    }

    /**
     * 1.视频类型
     * 2.绑定数据
     */
    public final void bindVideoResource(ResourceAIAudioInfo aiBelbeLor, String coverUrl) {
        // Builds the player bean for the plain video type. The cover falls back to data.cover when
        // coverUrl is null or empty, the status text is requested with false, and the status bar
        // is hidden once transcoding has failed.
        ResourceAIAudioInfo.AIAudioContentData data = aiBelbeLor.data;

        TinyPlayerView.VideoResourceUIBean videoResourceUIBeanInfo = new TinyPlayerView.VideoResourceUIBean();
        videoResourceUIBeanInfo.resourceId = aiBelbeLor.resource_id;
        videoResourceUIBeanInfo.videoType = 22;
        videoResourceUIBeanInfo.videoUrl = data.videoUrl;
        videoResourceUIBeanInfo.isValidAndTransformSuccess = aiBelbeLor.isTransComplete();
        videoResourceUIBeanInfo.videoCoverUrl = TextUtils.isEmpty(coverUrl) ? data.cover : coverUrl;
        videoResourceUIBeanInfo.videoDuration = data.duration;
        videoResourceUIBeanInfo.isLiveOpened = false;
        videoResourceUIBeanInfo.isValid = true;
        videoResourceUIBeanInfo.transcodingStatus = aiBelbeLor.getStatusText(activity, false);
        videoResourceUIBeanInfo.hideStatusBar = aiBelbeLor.isTransFailed();
        videoResourceUIBeanInfo.secondaryType = String.valueOf(11);
        videoResourceUIBeanInfo.style = VideoUIType.VIDEO_CUSTOM_TILE;
        UMULog.e("AI_AS_SVF", videoResourceUIBeanInfo.toString());

        // Only the first bind touches full visibility; both bind methods clear firstLoad at their
        // end, which makes this a one-time step.
        if (firstLoad) {
            playerView.setFullVisibilityState(false);
        }
        playerView.setVideoResourceData(videoResourceUIBeanInfo);

        //设置倍速
        ResourceAIAudioInfo.AIAudioSettingData settingData = data.settings;
        // settings.speed is an index into speedList, not a speed. With speed "2" and a list of
        // "0.5", "1.0", "1.5", index 2 gives "1.5" and the player runs at 1.5. An index outside
        // the list leaves the speed unchanged, and 1 is passed to both parses as the default
        // value.
        if (settingData != null && speedList != null) {
            int speedPosition = NumberUtil.parseInt(settingData.speed, 1);
            if (speedPosition >= 0 && speedPosition < speedList.size()) {
                float exoSpeed = NumberUtil.parseFloat((String) speedList.get(speedPosition), 1);
                UMULog.e("AI_AS_SVF", "exoSpeed : " + exoSpeed);
                playerView.setExoSpeed(exoSpeed);
            }
        }

        firstLoad = false;
    }

    /**
     * 1.AI形象类型
     * 2.绑定数据
     */
    public final void bindAvatarResource(ResourceAIAudioInfo aiBelbeLor, String coverUrl) {
        // Builds the player bean for the avatar type. It adds the audio URL, and once transcoding
        // is complete it adds a subtitle file written from the converted captions; the status text
        // is requested with true.
        ResourceAIAudioInfo.AIAudioContentData data = aiBelbeLor.data;

        TinyPlayerView.VideoResourceUIBean videoResourceUIBeanInfo = new TinyPlayerView.VideoResourceUIBean();
        videoResourceUIBeanInfo.resourceId = aiBelbeLor.resource_id;
        videoResourceUIBeanInfo.videoType = 22;
        videoResourceUIBeanInfo.videoUrl = data.avatarVideoUrl;
        videoResourceUIBeanInfo.audioUrl = data.audioUrl;
        videoResourceUIBeanInfo.isValidAndTransformSuccess = aiBelbeLor.isTransComplete();

        // Captions are converted on every call, but they are written to a file and used as the
        // playlist only when transcoding is complete.
        ArrayList arrayList = CaptionConverter.convertCaptions(data.captions);
        if (videoResourceUIBeanInfo.isValidAndTransformSuccess) {
            videoResourceUIBeanInfo.subtitleUrl = SubtitleFileUtils.writeSubtitleFile(XApplication.getInstance().getApplicationContext(), arrayList);
        }

        videoResourceUIBeanInfo.videoCoverUrl = TextUtils.isEmpty(coverUrl) ? data.cover : coverUrl;
        videoResourceUIBeanInfo.videoDuration = data.duration;
        videoResourceUIBeanInfo.isLiveOpened = false;
        videoResourceUIBeanInfo.isValid = true;
        videoResourceUIBeanInfo.transcodingStatus = aiBelbeLor.getStatusText(activity, true);
        videoResourceUIBeanInfo.hideStatusBar = aiBelbeLor.isTransFailed();
        videoResourceUIBeanInfo.secondaryType = String.valueOf(11);
        videoResourceUIBeanInfo.style = VideoUIType.VIDEO_AVATAR;

        // AI形象的静态与动态只跟avatarStatus有关
        ResourceAIAudioInfo.AIAudioSettingData settingData = data.settings;
        UMULog.e("AI_AS_SVF", videoResourceUIBeanInfo.toString());

        if (firstLoad) {
            playerView.setFullVisibilityState(false);
        }
        // Only avatarStatus matters here. "0" plays the avatar video on repeat; any other value,
        // or missing settings, loads audio only with no repeat.
        if (settingData != null && "0".equals(settingData.avatarStatus)) {
            //动态
            playerView.setVideoResourceData(videoResourceUIBeanInfo);
            playerView.setRepeat(true);
        } else {
            //静态
            playerView.setAudioResourceData(videoResourceUIBeanInfo);
            playerView.setRepeat(false);
        }

        // The background is set only after a complete transcode. settings.background is an index
        // into backgroundList, so "0" picks the first entry, and that entry's origin goes to the
        // player. An index outside the list, or no list at all, leaves the background unchanged.
        if (videoResourceUIBeanInfo.isValidAndTransformSuccess) {
            playerView.setPlaylist(arrayList);
            //设置背景
            if (settingData != null) {
                int bgPosition = NumberUtil.parseInt(settingData.background);
                if (backgroundList != null && bgPosition >= 0 && bgPosition < backgroundList.size()) {
                    playerView.setBgImage(((AiAudioEffectSet.Background) backgroundList.get(bgPosition)).origin);
                }
            }
        }

        //设置语速
        if (settingData != null && speedList != null) {
            // Same index rule as in bindVideoResource: the value selects an entry of speedList,
            // and an index out of range changes nothing.
            int speedPosition = NumberUtil.parseInt(settingData.speed, 1);
            if (speedPosition >= 0 && speedPosition < speedList.size()) {
                float exoSpeed = NumberUtil.parseFloat((String) speedList.get(speedPosition), 1);
                UMULog.e("AI_AS_SVF", "exoSpeed : " + exoSpeed);
                playerView.setExoSpeed(exoSpeed);
            }
        }

        firstLoad = false;
    }

}
