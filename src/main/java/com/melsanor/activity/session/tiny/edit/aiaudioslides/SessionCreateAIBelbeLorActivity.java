/*
 * Shows the create/edit screen for an AI audio slides session, playing either a text-driven avatar
 * or speech resource, or a plain video, in a player view. onIntentEvent reads the parent, element,
 * index and state extras and builds the AiBelbeLorPresenter. The view callbacks setSpeedList,
 * setBgImageList, onElementLoaded and showUploadFailDialog supply playback options, element data
 * and failures. onElementLoaded and onResourceLoaded store the resource in aiAudioInfo and choose
 * showTextAudio or showVideoAudio by type; both need initView to have created playerView and
 * editEntryView first. Returning OK from the edit page with request code 1153 sets preCreated, so
 * closing reloads the element.
 */
package com.melsanor.activity.session.tiny.edit.aiaudioslides;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.i18n.R;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.activity.session.tiny.edit.create.TinySessionCreateBaseViewActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.TopTipsView;
import com.melsanor.view.player.TinyPlayerFlutterView;
import com.melsanor.view.player.TinyPlayerView;

import app.subtitle.SubtitleFileUtils;

import exo.VideoUIType;

import app.event.EmptyRecordU;

import org.greenrobot.eventbus.EventBus;

import app.aiaudio.CaptionConverter;

import app.aiaudio.slides.AiBelbeLorView;

import app.melrivan.AiAudioEffectSet;

import app.aiaudio.effectset.AiBelbeLorPresenter;

import app.dialog3.ClickThrottle;

import app.dialog3.DialogHelper;

import app.dialog5.ReplaceDialogs;

import calratro.FlutterPluginBridge;

import java.util.ArrayList;
import java.util.List;

public class SessionCreateAIBelbeLorActivity extends TinySessionCreateBaseViewActivity implements AiBelbeLorView {

    /**
     * Read once in the constructor; it decides whether the edit entry may appear and whether the
     * permission tip is hidden.
     */
    public final boolean aiSlidesEnabled;
    public TinyPlayerFlutterView flutterPlayerView;
    public TinyPlayerView playerView;
    public View editEntryView;
    public MaterialDialog uploadFailDialog;

    /**
     * Speed strings indexed by setting.speed; while null, no playback speed is applied.
     */
    public List speedList = null;
    /**
     * Entries are cast to AiAudioEffectSet.Background and indexed by setting.background.
     */
    public List bgImageList;

    /**
     * Last resource shown; resetStatusAndRefresh redraws from it.
     */
    public ResourceAIAudioInfo aiAudioInfo = null;
    /**
     * 音频课程编辑页创建成功后，会刷新一次 element 数据，仅用于标记此种状态
     */
    public boolean preCreated = false;

    /**
     * Cover from the element's cover image; when empty, the resource's own cover is used instead.
     */
    public String coverUrl = null;
    public TopTipsView topTipsView;

    public SessionCreateAIBelbeLorActivity() {
        super();

        // The field is final and set here, so a change to the flag while the screen is open is not
        // picked up.
        aiSlidesEnabled = ((FlutterPluginBridge) Router.getService(
                FlutterPluginBridge.class)).isEnabled("element/aiBelbeLor");

    }

    private void onEditEntryClick(View view) {
        // The throttle drops rapid repeated taps so that only one replace dialog opens.
        if (!ClickThrottle.isAllowed()) return;

        ElementDataBean data = this.elementData;
        // The boxed switch is compared only when it is non-null; a missing setup, a null switch or
        // any value other than 1 counts as having no summary.
        boolean hasAiSummary = data != null && data.setup != null && data.setup.aiSessionSummarySwitch != null
                && data.setup.aiSessionSummarySwitch == 1;
        // The edit page opens only through the dialog's callback.
        ReplaceDialogs.showReplaceDialog(this.activity,
                ElementType.AI_MICRO_COURSE.value(),
                hasAiSummary,
                this::openEditPage);
    }

    private void openEditPage() {
        //去编辑
        ActivityNavigator.goAiBelbeLorCreate(this, this.groupId, this.sessionId, "", 1153);
    }


    /**
     * Player refresh callback; a missing resource or data leaves the current display as it is, and
     * refresh=false keeps the player's visibility state.
     */
    public final void onResourceLoaded(ApiResourceGet apiRes) {
        final ResourceAIAudioInfo info = apiRes.aiAudioInfo;
        if (info == null || info.data == null) {
            return;
        }

        aiAudioInfo = info;
        if (info.isTextType()) {
            showTextAudio(info, false, coverUrl);
        } else {
            showVideoAudio(info, false, coverUrl);
        }
    }

    @Override
    public void showUploadFailDialog() {
        // No dialog is shown during course edit (a session id was supplied) or while the activity
        // is finishing.
        if (isFinishing() || isCourseEdit) {
            return;
        }
        if (uploadFailDialog == null) {
            // Built once and reused, so repeated failures never stack dialogs. The first listener
            // posts an EmptyRecordU event; the second retries the save.
            uploadFailDialog = (MaterialDialog) DialogHelper.buildSimpleDialog(activity,
                    getString(R.string.note),
                    TeacherUtil.getUploadFailureContent(),
                    getString(R.string.tiny_upload_failure_dialog_negative),
                    getString(R.string.tiny_upload_failure_dialog_positive),
                    null,
                    null,
                    (dialog, which) -> EventBus.getDefault().post(new EmptyRecordU()),
                    (dialog, which) -> onUploadRetry(dialog, which));
        }
        // Checked again because a later failure may arrive while the dialog is still open.
        if (!activity.isFinishing() && !uploadFailDialog.isShowing()) {
            uploadFailDialog.show();
        }
    }

    public final void onUploadRetry(DialogInterface dialog, int which) {
        // Retry runs the full save again, including the base-class checks.
        saveSession();
    }

    public final void resetStatusAndRefresh() {
        final ResourceAIAudioInfo info = aiAudioInfo;
        if (info != null && info.data != null) {
            // The status is set to 0 locally and the text-audio path is used for the redraw,
            // whatever the resource's type.
            info.data.status = 0;
            showTextAudio(info, false, coverUrl);
        }
    }

    @Override
    public void closeActivity() {
        // Mode 0 finishes without reloading the element.
        if (this.sessionMode == 0) {
            finish();
            return;
        }
        // 预生成成功，更新课程
        if (preCreated && ((AiBelbeLorPresenter) this.presenter).hasAudio) {
            TeacherUtil.loadElementAndPost(this.sessionId);
        }
        finish();
    }

    @Override
    public String getDefaultTitle() {
        return getString(R.string.ai_audio_slides_title_text_1);
    }

    @Override
    public int getDefaultDuration() {
        final ResourceAIAudioInfo info = aiAudioInfo;
        if (info == null) {
            return 0;
        }
        if (info.data == null) {
            return 0;
        }
        // Divided by 1000 and rounded half up by truncation: "12600" gives 12.6, plus 0.5 is 13.1,
        // so the result is 13.
        float v = NumberUtil.parseFloat(info.data.duration) / 1000;
        return (int) (v + 0.5);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.ai_audio_slides_title_text_1);
    }

    @Override
    public void ensureElementData() {
        super.ensureElementData();
    }

    @Override
    public void loadEditData() {
    }

    @Override
    public void setSpeedList(List speedList) {
        this.speedList = speedList;
    }

    @Override
    public void loadCreateData() {
        // Fills the create form's labels and hints with the micro-course wording.
        promptTitleView.setText(getString(R.string.session_title_label));
        titleTagsText.setText(getString(R.string.ai_audio_slides_micro_course_add_label_title));
        descLayout.setTitle(getString(R.string.ai_audio_slides_micro_course_create_introduce_title));
        descLayout.setHint(getString(R.string.ai_audio_slides_micro_course_create_introduce_hint));
    }

    @Override
    public void setBgImageList(List bgImageList) {
        this.bgImageList = bgImageList;
    }

    @Override
    public void fillTitle() {
        super.fillTitle();
    }

    @Override
    public void showProgress() {
        getProgressDialog().showMessage(getString(R.string.submitting));
    }

    @Override
    public boolean background2Foreground() {
        return true;
    }

    @Override
    public void beforeSave() {
        // Playback is paused before the save starts; when no player exists yet, nothing happens.
        TinyPlayerView tpv = playerView;
        if (tpv != null) {
            tpv.pauseMedia();
        }
    }

    @Override
    public boolean saveSession() {
        // The base class must accept the save first; true is returned only once element data
        // exists and saveElement has been called.
        boolean saved = super.saveSession();
        if (!saved) {
            return false;
        }
        if (this.elementData == null) {
            return false;
        }
        ((AiBelbeLorPresenter) this.presenter).saveElement(this.elementData);
        return true;
    }

    @Override
    public String getTrackGroupId() {
        // Only mode 2 reports the group id for tracking; every other mode reports null.
        return sessionMode == 2 ? groupId : null;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // ll_root must be a LinearLayout. The edit entry is inserted at index 1, just after the
        // first child, and stays hidden until showTextAudio reveals it.
        final ViewGroup parent = (LinearLayout) findViewById(com.melsanor.R.id.ll_root);
        editEntryView = LayoutInflater.from(activity)
                .inflate(com.melsanor.R.layout.include_ai_audio_slides_edit, parent, false);
        parent.addView(editEntryView, 1);
        editEntryView.setVisibility(View.GONE);
        editEntryView.findViewById(com.melsanor.R.id.rl_edit).setOnClickListener(this::onEditEntryClick);

        final TinyPlayerFlutterView tinyPlayerView = findViewById(com.melsanor.R.id.playFlutterView);

        flutterPlayerView = tinyPlayerView;
        // The player returned here is the one that all show methods, beforeSave, onPause and
        // onDestroy use.
        playerView = tinyPlayerView.switchToPlayer(true, true);
        playerView.setOnPlayListener(this);
        // Player refreshes come back into onResourceLoaded.
        playerView.setOnRefreshListener(this::onResourceLoaded);
        topTipsView = findViewById(com.melsanor.R.id.tv_top_tips);
        topTipsView.setTipsText(TeacherUtil.isEnterprise() ?
                getString(R.string.permission_denied_for_view_ai_audio_slides_enterprise) :
                getString(R.string.permission_denied_for_view_ai_audio_slides_consumer));
        // The permission tip appears only when the feature flag is off.
        topTipsView.setVisibility(aiSlidesEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1153 is fully handled here and never reaches super; a non-OK result is dropped
        // silently.
        if (requestCode == 1153) {
            if (resultCode == Activity.RESULT_OK) {
                preCreated = true;
                UMULog.d("Constants.REQUEST_CODE_FOR_EDIT_AI_PRE_CREATE");
                resetStatusAndRefresh();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Window window = this.getWindow();
        // Set before super.onCreate so that the window format is in place before any content is
        // created.
        window.setFormat(PixelFormat.TRANSLUCENT); // 默认为不透明
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Media is stopped before the base teardown runs.
        if (playerView != null) {
            playerView.pauseAll();
        }
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The session type is fixed at 19, in create mode. Missing extras default to index -1 and
        // state 0, and isCourseEdit becomes true whenever element_id is non-empty.
        sessionType = 19;
        isEdit = false;
        groupId = intent.getStringExtra("parent_id");
        sessionId = intent.getStringExtra("element_id");
        elementIndex = intent.getIntExtra("index", -1);
        sessionMode = intent.getIntExtra("state", 0);
        isCourseEdit = !TextUtils.isEmpty(sessionId);
        UMULog.e("AIBelbeLor", "params : " + groupId + " *** " + sessionId + " *** " + elementIndex + " *** " + sessionMode);

        // Built after the extras are parsed because it needs the mode, group id and session id;
        // the casts elsewhere depend on this type.
        presenter = new AiBelbeLorPresenter(sessionMode, groupId, sessionId);
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停音视频
        if (playerView != null) {
            playerView.pauseMedia();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onElementLoaded(ElementDataBean elementDataBean) {
        // A missing extend leaves the screen unchanged.
        if (elementDataBean == null || elementDataBean.extend == null) return;

        final ElementExtendBean extend = elementDataBean.extend;
        // Replaced even when the new info lacks data; resetStatusAndRefresh then does nothing.
        aiAudioInfo = extend.resourceAIAudioInfo;
        if (aiAudioInfo == null || aiAudioInfo.data == null) {
            return;
        }
        final ResourceImageBean coverBean = extend.resourceImageCoverBean;
        if (coverBean != null) {
            // Without a cover bean, the previous coverUrl is kept.
            coverUrl = coverBean.getUrl(activity);
        }
        UMULog.e("AIBelbeLor", "url : " + coverUrl);
        if (aiAudioInfo.isTextType()) {
            // refresh=true resets the player's visibility state before the new data is shown.
            showTextAudio(aiAudioInfo, true, coverUrl);
        } else {
            showVideoAudio(aiAudioInfo, true, coverUrl);
        }
    }

    /**
     * 显示数字人 / 语音
     */
    public final void showTextAudio(ResourceAIAudioInfo info, boolean refresh, String url) {
        final ResourceAIAudioInfo.AIAudioContentData data = info.data;
        TinyPlayerView.VideoResourceUIBean bean = new TinyPlayerView.VideoResourceUIBean();
        bean.resourceId = info.resource_id;
        bean.videoType = 22;
        bean.videoUrl = data.avatarVideoUrl;
        bean.audioUrl = data.audioUrl;
        // Subtitles are written only once transcoding is complete; otherwise subtitleUrl is left
        // unset.
        bean.isValidAndTransformSuccess = info.isTransComplete();
        final ArrayList ttsWordList = CaptionConverter.convertCaptions(data.captions);
        // 仅转码完成，在填入字幕和背景图
        if (bean.isValidAndTransformSuccess) {
            bean.subtitleUrl = SubtitleFileUtils.writeSubtitleFile(this.getApplicationContext(), ttsWordList);
        }
        // A non-empty cover passed in takes priority over data.cover.
        bean.videoCoverUrl = TextUtils.isEmpty(url) ? data.cover : url;
        bean.videoDuration = data.duration;
        bean.isLiveOpened = false;
        bean.isValid = true;
        bean.transcodingStatus = info.getStatusText(activity, true);
        // The status bar is hidden only for a failed transcode.
        bean.hideStatusBar = info.isTransFailed();
        final ResourceAIAudioInfo.AIAudioSettingData setting = data.settings;
        bean.secondaryType = String.valueOf(11);
        bean.style = VideoUIType.VIDEO_AVATAR;
        UMULog.e("AIBelbeLor", bean.toString());
        if (refresh) {
            playerView.setFullVisibilityState(false);
        }
        // avatarStatus "0" plays as looping video; any other value, or null settings, plays as
        // audio without repeat.
        if (setting != null && "0".equals(setting.avatarStatus)) {
            playerView.setVideoResourceData(bean);
            playerView.setRepeat(true);
        } else {
            playerView.setAudioResourceData(bean);
            playerView.setRepeat(false);
        }
        if (bean.isValidAndTransformSuccess) {
            playerView.setPlaylist(ttsWordList);
            if (setting != null) {
                // Example: background "2" with three entries picks the third image; an
                // out-of-range index, or no list, leaves the background unchanged.
                final int bgIndex = NumberUtil.parseInt(setting.background);
                if (bgImageList != null && bgIndex >= 0 && bgIndex < bgImageList.size()) {
                    String imgUrl = ((AiAudioEffectSet.Background) bgImageList.get(bgIndex)).origin;
                    playerView.setBgImage(imgUrl);
                }
            }
        }
        if (setting != null && speedList != null) {
            // A default of 1 is passed for unparsable speed. Example: speed "0" with list
            // ["0.5","1.0"] applies 0.5.
            final int who = NumberUtil.parseInt(setting.speed, 1);
            if (who >= 0 && who < speedList.size()) {
                final float speed = NumberUtil.parseFloat((String) speedList.get(who), 1);
                UMULog.e("AIBelbeLor", "exoSpeed : " + speed);
                playerView.setExoSpeed(speed);
            }
        }
        // The edit entry is considered only in modes 2 and 5; other modes leave its visibility
        // unchanged.
        final boolean isItemEdit = this.sessionMode == 2 || this.sessionMode == 5;
        if (!isItemEdit) {
            return;
        }
        // Shown only once transcoding has finished or failed, and only when the feature flag is
        // on.
        if (info.isTransComplete() || info.isTransFailed()) {
            editEntryView.setVisibility(aiSlidesEnabled ? View.VISIBLE : View.GONE);
        } else {
            editEntryView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示视频
     */
    public final void showVideoAudio(ResourceAIAudioInfo info, boolean refresh, String url) {

        final ResourceAIAudioInfo.AIAudioContentData data = info.data;
        TinyPlayerView.VideoResourceUIBean bean = new TinyPlayerView.VideoResourceUIBean();
        bean.resourceId = info.resource_id;
        bean.videoType = 22;
        // The video path sets only videoUrl: no audio URL, subtitles, background or repeat change.
        bean.videoUrl = data.videoUrl;
        bean.isValidAndTransformSuccess = info.isTransComplete();
        bean.videoCoverUrl = TextUtils.isEmpty(url) ? data.cover : url;
        bean.videoDuration = data.duration;
        bean.isLiveOpened = false;
        bean.isValid = true;
        // false here, unlike the text path, which passes true for the same status text.
        bean.transcodingStatus = info.getStatusText(activity, false);
        bean.hideStatusBar = info.isTransFailed();
        bean.secondaryType = String.valueOf(11);
        bean.style = VideoUIType.VIDEO_CUSTOM_TILE;

        UMULog.e("AIBelbeLor", bean.toString());
        if (refresh) {
            playerView.setFullVisibilityState(false);
        }
        playerView.setVideoResourceData(bean);
        final ResourceAIAudioInfo.AIAudioSettingData setting = data.settings;
        if (setting != null && speedList != null) {
            final int who = NumberUtil.parseInt(setting.speed, 1);
            if (who >= 0 && who < speedList.size()) {
                final float speed = NumberUtil.parseFloat((String) speedList.get(who), 1);
                UMULog.e("AIBelbeLor", "exoSpeed : " + speed);
                playerView.setExoSpeed(speed);
            }
        }
        // The edit entry is always hidden for video resources, in every mode.
        editEntryView.setVisibility(View.GONE);
    }


}
