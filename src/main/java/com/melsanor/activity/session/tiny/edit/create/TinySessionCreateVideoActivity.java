/*
 * Screen for creating a video session: it reads the video from the launching intent, either a
 * VideoElement parcel or separate extras, and builds a VideoCreatePresenter from those values. The
 * user can replace or clip the video through a dialog. A new video arrives through
 * onActivityResult or a ResourceHolder event. Both paths point the player at the new source,
 * inform the presenter, and call resetVideoState, which sets videoReselected and clears subtitle
 * state. loadVideo binds the element's video or shows a status view, and while transcoding it
 * schedules one presenter check 4 seconds later. If subtitles are still loading, binding waits for
 * onSubtitlesReady.
 */
package com.melsanor.activity.session.tiny.edit.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.Lists;
import com.library.constants.ElementType;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.library.util.aes256.AESUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.VideoElement;
import com.melsanor.flutter.activity.VideoClipActivity;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.RichTextParent;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.player.TinyPlayerFlutterView;
import com.melsanor.view.player.TinyPlayerView;
import com.melsanor.view.player.VideoStatusViews;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import util.AiSubtitleCheck;
import app.dialog3.DialogHelper;
import app.event.EmptyRecordU;
import app.event.IntHolderK;
import app.event.ResourceHolder;
import app.util.flag.FlagHolder;
import app.dialog5.ReplaceDialogs;
import element.session.VideoCreatePresenter;
import element.session.VideoCreateView;
import app.subtitle4.SubtitleLoader;
import task.CancelableTask;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频session创建页
 */
public class TinySessionCreateVideoActivity extends TinySessionCreateBaseViewActivity implements VideoCreateView {

    /**
     * Set in initView from flutterPlayerView.switchToPlayer, whose result may be null, as the null
     * checks after that call show.
     */
    public TinyPlayerView playerView;
    public TinyPlayerFlutterView flutterPlayerView;
    /**
     * Built on the first showSaveFailed call and kept, so later failures show this same dialog
     * again instead of building a new one.
     */
    public MaterialDialog uploadFailureDialog;
    /**
     * Last progress value written to the dialog. It starts at -1 so that a first report of 0 still
     * differs and is shown. showSaving resets it to -1 so the next progress value is not skipped
     * as a duplicate.
     */
    public int uploadProgress = -1;

    //视频文件
    public String localVideoPath;
    /**
     * Set from the intent, from setVideo, or not at all. When it is non-null, resourceId is taken
     * from its id.
     */
    public ResourceVideoBean resourceVideo;
    public String resourceId;

    public String title;
    public VideoElement videoElement;
    //本次流程是否重新选择过视频
    public boolean videoReselected = false;
    //重新上传的视频数据
    public ResourceVideoBean reuploadVideo = null;
    /**
     * Read from the intent together with reuploadVideo. loadVideo hands this pair to setVideo
     * before any element data is bound.
     */
    public String reuploadVideoPath = null;
    //转码状态检测任务，可为null
    public CancelableTask transcodeCheckTask = null;
    //判断字幕翻译，是否需要当字幕下载下来才设置。
    public boolean subtitlesPending = false;
    /**
     * Downloads subtitle files. loadVideo checks isLoading to decide whether to defer binding, and
     * bindVideoToPlayer checks isSuccess before attaching subtitles.
     */
    public SubtitleLoader subtitleManager = new SubtitleLoader();

    @Override
    public void initView() {
        super.initView();

        LinearLayout llRoot = findViewById(com.melsanor.R.id.ll_root);
        // attachToRoot is false so the view is only inflated here. It is then inserted explicitly
        // at index 1 of ll_root, directly after that layout's first child.
        View videoReplaceView = LayoutInflater.from(activity)
                .inflate(com.melsanor.R.layout.include_video_session_create_video_replace, llRoot, false);
        llRoot.addView(videoReplaceView, 1);

        TextView tvReplace = videoReplaceView.findViewById(com.melsanor.R.id.change_video);
        tvReplace.setText(getString(R.string.change_video));
        videoReplaceView.findViewById(com.melsanor.R.id.ll_video_replace).setOnClickListener(this);
        videoReplaceView.findViewById(com.melsanor.R.id.ll_video_clip).setOnClickListener(this);

        TextView tvClip = videoReplaceView.findViewById(com.melsanor.R.id.tv_video_clip);
        tvClip.setText(getString(R.string.anew_clip));

        flutterPlayerView = findViewById(com.melsanor.R.id.playFlutterView);
        playerView = flutterPlayerView.switchToPlayer(sessionType == 11, sessionType == 19);
        if (null != playerView) {
            // Each boolean the player reports goes straight to the clip label's setEnabled, so the
            // player decides when the clip entry is enabled.
            playerView.setCallback(tvClip::setEnabled);
        }
        if (null != playerView) {
            // The first flag is true for every sessionType except 7.
            playerView.initContentLayout(sessionType != 7, false);
            playerView.setOnPlayListener(this);
        }
        videoFirstLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean canSubmit() {
        // Submission is allowed exactly when isAiSubtitleOpen returns true.
        return isAiSubtitleOpen();
    }

    @Override
    public void ensureElementData() {
        super.ensureElementData();
        if (null != videoElement) {
            // Runs after the base class has prepared elementData. The required flag is then
            // replaced by AiSubtitleCheck's result for the element's isRequire value.
            elementData.isRequire = AiSubtitleCheck.isRequired(videoElement.isRequire);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The video type and create mode are fixed here, whatever the intent carries.
        sessionType = 11;
        isEdit = false;
        // A VideoElement parcel takes priority. Without it, the same fields come from separate
        // extras, and resourceId is set only if a videoResource extra exists.
        VideoElement element = (VideoElement) intent.getParcelableExtra("videoElement");
        videoElement = element;
        if (null != element) {
            groupId = element.parentId;
            sessionId = element.elementId;
            title = element.title;
            localVideoPath = element.videoLocalPath;
            resourceId = element.resource_id;
            resourceVideo = element.videoResource;
            UMULog.e("TinySessionCreate", groupId + " *** " + sessionId + " *** " + elementIndex + " *** " + title + " *** " + sessionMode);
        } else {
            groupId = intent.getStringExtra("parent_id");
            sessionId = intent.getStringExtra("element_id");
            title = intent.getStringExtra("title");
            localVideoPath = intent.getStringExtra("videoUrl");
            ResourceVideoBean videoResource = (ResourceVideoBean) intent.getParcelableExtra("videoResource");
            resourceVideo = videoResource;
            if (null != videoResource) {
                resourceId = videoResource.id;
            }
            UMULog.e("TinySessionCreate", "*** " + groupId + " *** " + sessionId + " *** " + elementIndex + " *** " + title + " *** " + sessionMode);
        }
        // index and state are read after both branches, so the log lines above print the
        // elementIndex and sessionMode values held before this call.
        elementIndex = intent.getIntExtra("index", -1);
        sessionMode = intent.getIntExtra("state", 0);
        // A non-empty sessionId marks an existing course element. This hides the upload failure
        // dialog and, together with videoReselected, drives shouldNotifyUpdate.
        isCourseEdit = !TextUtils.isEmpty(sessionId);
        reuploadVideoPath = intent.getStringExtra("re_upload_video_path");
        reuploadVideo = (ResourceVideoBean) intent.getParcelableExtra("re_upload_video_res");
        // Built from the values read above, so it must come after both branches. Later changes
        // reach the presenter through updateVideoPath and updateVideoSource.
        VideoCreatePresenter videoPresenter = new VideoCreatePresenter(sessionMode, groupId, sessionId, localVideoPath, resourceId, resourceVideo);
        presenter = videoPresenter;
        videoPresenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The window format is changed before super.onCreate, so it is already set when the base
        // setup runs.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one openVideoPicker passes. Either the URL or the serialized
        // resource may be null, and setVideo handles both cases.
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            String url = data.getStringExtra("videoUrl");
            ResourceVideoBean resourceInfo = (ResourceVideoBean) data.getSerializableExtra("videoResourceObj");
            setVideo(url, resourceInfo);
        }
    }

    @Override
    public void onDestroy() {
        // The pending delayed check is cancelled and removed before the presenter is destroyed.
        cancelTranscodeCheck();
        if (null != flutterPlayerView) {
            flutterPlayerView.resumeService();
        }
        if (null != playerView) {
            playerView.pauseAll();
        }
        if (null != presenter) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int vid = v.getId();
        if (vid == com.melsanor.R.id.ll_video_replace) {
            // SCORM content cannot be replaced from this screen; a toast is shown instead of the
            // dialog.
            if (null != elementData && null != elementData.setup && "scorm".equals(elementData.setup.content_type)) {
                ToastUtil.showText(getString(R.string.establish_video_content));
                return;
            }
            // Calling equals on Integer.valueOf(1) avoids unboxing a null switch value, and the AI
            // switch is offered only when the value is exactly 1.
            boolean showAiSwitch = elementData != null && elementData.setup != null && Integer.valueOf(1).equals(elementData.setup.aiSessionSummarySwitch);
            // isEdit false marks this as a replace request. hasSubtitle tells the dialog whether
            // generated subtitles exist. Confirming opens the video picker.
            ReplaceDialogs.showReplaceDialogWithOptions(activity, ElementType.VIDEO.value(), showAiSwitch, new ReplaceDialogs.ReplaceOptions() {
                @Override
                public boolean isEdit() {
                    return false;
                }
                @Override
                public boolean hasSubtitle() {
                    return isAiSubtitleOpen() && subtitleRes != null;
                }
            }, () -> openVideoPicker());

        } else if (vid == com.melsanor.R.id.ll_video_clip) {
            if (null != playerView) {
                TinyPlayerView.VideoResourceUIBean videoResourceUIBean = playerView.getVideoResourceUIBean();
                // With no resource loaded in the player there is nothing to clip, so the click is
                // ignored.
                if (null == videoResourceUIBean) {
                    return;
                }
                boolean showAiSwitch = elementData != null && elementData.setup != null && Integer.valueOf(1).equals(elementData.setup.aiSessionSummarySwitch);
                ReplaceDialogs.showReplaceDialogWithOptions(activity, ElementType.VIDEO.value(), showAiSwitch, new ReplaceDialogs.ReplaceOptions() {
                    @Override
                    public boolean isEdit() {
                        return true;
                    }
                    @Override
                    public boolean hasSubtitle() {
                        return isAiSubtitleOpen() && subtitleRes != null;
                    }
                }, () -> onVideoClipRequested(videoResourceUIBean));
            }
        }
    }

    /**
     * 打开视频选择页
     */
    public final void openVideoPicker() {
        // The last argument, 100, is the request code that onActivityResult checks.
        NavigationUtil.goVideoChooseLimit(activity, true, true, 100);
    }

    /**
     * 视频剪辑逻辑
     */
    public final void onVideoClipRequested(TinyPlayerView.VideoResourceUIBean uIBean) {
        handleVideoClipAction(uIBean);
    }

    /**
     * 替换当前视频并重置相关状态
     */
    public final void setVideo(String videoUrl, ResourceVideoBean resourceVideoInfo) {
        UMULog.e("TinySessionCreate", "videoReSelect : " + videoUrl + " *** " + resourceVideoInfo);
        // The new resource is assigned before updateDurationSettings runs. resourceId changes only
        // for a non-null bean, so a null bean keeps the previous id.
        localVideoPath = videoUrl;
        this.resourceVideo = resourceVideoInfo;
        updateDurationSettings();
        if (null != resourceVideo) {
            resourceId = resourceVideo.id;
        }

        // A local file takes precedence and is uploaded through the presenter. Otherwise an
        // existing resource id is used with the flag false and no upload. If both are empty, only
        // the reset below happens.
        if (!TextUtils.isEmpty(localVideoPath)) {
            playerView.setLocalVideoInfo(localVideoPath);
            ((VideoCreatePresenter) presenter).updateVideoPath(localVideoPath);
            ((VideoCreatePresenter) presenter).upload();
        } else if (!TextUtils.isEmpty(resourceId)) {
            playerView.setNetVideoInfo(resourceVideo);
            ((VideoCreatePresenter) presenter).updateVideoSource(resourceId, false);
        }
        // The reset runs after either branch, so videoReselected becomes true even when neither
        // source was usable.
        resetVideoState();
    }

    /**
     * 额外设置与重置原始状态
     */
    public final void resetVideoState() {
        // This flag blocks later loadVideo calls, deferred subtitle binding and the delayed
        // transcode check. It switches clipping to resource-only mode and makes shouldNotifyUpdate
        // true for course edits.
        videoReselected = true;
        subtitleRes = null;
        // The flag true is passed with empty lists, clearing the language choices that belonged to
        // the old video's subtitles.
        updateSubtitleLanguages(Lists.newArrayList(), true);
        updateTranslateLanguages(Lists.newArrayList(), true);
        if (playerView != null) {
            playerView.clearResources();
        }
    }

    @Override
    public void loadCreateData() {
        promptTitleView.setText(getString(R.string.session_title_label));

        titleTagsText.setText(getString(R.string.txt_video_session_create_lable));
        descLayout.setTitle(getString(R.string.txt_video_session_create_describe));
        descLayout.setHint(getString(R.string.tiny_session_create_introduce_hint));
    }

    @Override
    public void loadEditData() {
        promptTitleView.setText(getString(R.string.session_title_label));
        titleTagsText.setText(getString(R.string.homework_video_add_label_title));
        descLayout.setTitle(getString(R.string.homework_video_create_introduce_title));
        descLayout.setHint(getString(R.string.homework_create_introduce_hint));
    }

    @Override
    public void fillTitle() {
        super.fillTitle();
        if(null != videoElement) {
            RichTextParent richParent = new RichTextParent();
            // The description is wrapped as rich text with multiMediaType "0" before being shown.
            richParent.multiMediaType = "0";
            richParent.desc = videoElement.desc;
            descLayout.setContent(richParent);

            setTags(videoElement.tags);
        }
        // A network resource takes priority over a local path when both are present.
        if (null != resourceVideo) {
            UMULog.d("initViewData()");
            playerView.setNetVideoInfo(resourceVideo);
        } else if (!TextUtils.isEmpty(localVideoPath)) {
            UMULog.d("videoLocalPath()");
            playerView.setLocalVideoInfo(localVideoPath);
        }
    }

    @Override
    public void showSaving() {
        // Resetting to -1 guarantees that the next progress report replaces the "submitting" text.
        uploadProgress = -1;
        getProgressDialog().setContent(getString(R.string.submitting));
        showProgressDialog();
    }

    @Override
    public boolean shouldNotifyUpdate() {
        // Only an existing course element whose video was replaced in this flow asks for an update
        // notice.
        return isCourseEdit && videoReselected;
    }

    @Override
    public String getDefaultTitle() {
        return TextUtils.isEmpty(title) ? getString(R.string.video_element) : title;
    }

    @Override
    public String getPageTitle() {
        if (isEdit) {
            // In edit mode, sessionMode 2 and 5 get the edit title and every other mode gets the
            // video type label. Outside edit mode the generic title is used.
            if (sessionMode != 2 && sessionMode != 5) {
                return getString(R.string.homework_type_video);
            }
            return getString(R.string.homework_video_edit_title);
        }
        return getString(R.string.tiny_video);
    }

    @Override
    public int getDefaultDuration() {
        // Sources are tried in order: the chosen resource's file_duration, the element's stored
        // video info, then the player's millisecond duration. Adding 0.5 before the int cast
        // rounds: 12.4 gives 12, 12.5 gives 13.
        float duration = 0f;
        if (null != resourceVideo) {
            duration = NumberUtil.parseFloat(resourceVideo.file_duration);
        } else if (null != elementData && null != elementData.extend
                && null != elementData.extend.videoResourceInfoE) {
            duration = NumberUtil.parseFloat(elementData.extend.videoResourceInfoE.file_duration);
        } else if (null != playerView) {
            duration = playerView.getDuration() / 1000f;
        }

        return ((int) (duration + 0.5));
    }

    /**
     * Registered on the main thread with an empty body, so FlagHolder events are received and
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder holder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResourceHolder event) {
        if (null != event) {
            // event.name is treated as a local path. A non-empty path is uploaded exactly as
            // setVideo would do it.
            localVideoPath = event.name;
            if (!TextUtils.isEmpty(localVideoPath)) {
                playerView.setLocalVideoInfo(localVideoPath);
                ((VideoCreatePresenter) presenter).updateVideoPath(localVideoPath);
                ((VideoCreatePresenter) presenter).upload();
            } else {
                ResourceInfoBean resourceInfoBean = event.resource;
                // Transcoding results are copied into the player's existing UI bean only when both
                // the event resource and that bean exist. The presenter is then given the new id
                // with the flag true.
                if (null != resourceInfoBean && null != playerView.getVideoResourceUIBean()) {
                    //转码相关信息更新操作
                    TinyPlayerView.VideoResourceUIBean uIBean = playerView.getVideoResourceUIBean();
                    uIBean.resourceId = resourceInfoBean.resource_id;
                    uIBean.isValidAndTransformSuccess = resourceInfoBean.isTranscodeSuccess();
                    uIBean.videoDuration = String.valueOf(resourceInfoBean.video_duration);
                    uIBean.videoUrl = resourceInfoBean.transcoding_url;
                    uIBean.videoCoverUrl = resourceInfoBean.coverUrl;
                    uIBean.transcodingStatus = resourceInfoBean.transcoding_status;
                    UMULog.d("MediaHandlerEvent TextUtils.isEmpty(videoLocalPath)");
                    playerView.setVideoResourceData(uIBean);
                    resourceId = uIBean.resourceId;
                    ((VideoCreatePresenter) presenter).updateVideoSource(resourceId, true);
                }
            }
            // The reset runs for every non-null event, including ones where neither branch changed
            // the video.
            resetVideoState();
        }
    }

    @Override
    public boolean background2Foreground() {
        if (!super.background2Foreground()) {
            return false;
        }
        // After the base class approves the return to foreground, an IntHolderK(0) is posted on
        // EventBus.
        EventBus.getDefault().post(new IntHolderK(0));
        return true;
    }

    @Override
    public void showSaveFailed() {
        // No failure dialog is shown while finishing or when editing an existing course element.
        if (isFinishing() || isCourseEdit) return;
        if (null == uploadFailureDialog) {
            // The first listener posts EmptyRecordU on EventBus. The second calls
            // onUploadFailureConfirmed, which retries saveSession.
            uploadFailureDialog = (MaterialDialog)
                    DialogHelper.buildSimpleDialog(activity,
                            getString(R.string.note),
                            TeacherUtil.getUploadFailureContent(),
                            getString(R.string.tiny_upload_failure_dialog_negative),
                            getString(R.string.tiny_upload_failure_dialog_positive),
                            null, null, (d, w) -> {
                                EventBus.getDefault().post(new EmptyRecordU());
                            }, this::onUploadFailureConfirmed);
        }
        // The isShowing check keeps repeated failures from calling show on a dialog already on
        // screen.
        if (!activity.isFinishing() && !uploadFailureDialog.isShowing()) {
            uploadFailureDialog.show();
        }
    }

    @Override
    public void loadVideo(boolean checkFlag) {
        // Once the user has picked a new video, element data is no longer loaded into the player,
        // so the new choice is not replaced.
        if (isFinishing() || videoReselected) return;
        // The re-upload pair from the intent wins. setVideo then sets videoReselected, so this
        // branch runs at most once.
        if (!TextUtils.isEmpty(reuploadVideoPath) || reuploadVideo != null) {
            setVideo(reuploadVideoPath, reuploadVideo);
            return;
        }
        // With checkFlag set, a transcode task that has been cancelled stops the load here.
        if (checkFlag && null != transcodeCheckTask && transcodeCheckTask.isCancelled()) {
            return;
        }
        // SCORM videos hide the study duration settings and show only a cover that opens the
        // transcoding URL.
        if (null != elementData && elementData.isSCormVideoType()) {
            studyDurationSettings.setVisibility(View.GONE);
            bindScormCover(playerView, this.elementData);
            return;
        }
        // While subtitles are still downloading, binding is deferred and onSubtitlesReady finishes
        // it.
        if (!subtitleManager.isLoading()) {
            bindVideoToPlayer(playerView, elementData);
        } else {
            subtitlesPending = true;
        }
    }

    @Override
    public void closeActivity() {
        // In mode 0 the user must confirm discarding changes; every other mode closes at once.
        if (sessionMode == 0) {
            DialogHelper.showTwoButtonDialog(activity,
                    "",
                    getString(R.string.Confirm_discard_changes),
                    getString(R.string.Discard),
                    getString(R.string.Continue_Editing),
                    this::onDiscardConfirmed,
                    null
            );
        } else {
            finish();
        }
    }

    /**
     * 绑定封面图，打开转码视频
     */
    public final void bindScormCover(TinyPlayerView view, ElementDataBean data) {
        // The cover and click handler are set only when a transcoding URL exists; otherwise the
        // view is left unchanged.
        if (data.extend != null && data.extend.videoResourceInfoE != null && !TextUtils.isEmpty(data.extend.videoResourceInfoE.transcoding_url)) {
            view.setScormCover(getCoverUrl(data.extend));
            view.setOnClickListener(v -> openTranscodingUrl(data, v));
        }
    }

    /**
     * 绑定视频并根据转码状态处理显示
     */
    public final void bindVideoToPlayer(TinyPlayerView playerView, ElementDataBean elementData) {
        // Status views are chosen by case: missing info shows 3, invalid shows 2's sibling 1,
        // failed transcoding shows 4, and transcoding shows 2 and schedules a check. With null
        // data or extend, these checks are skipped and binding goes ahead.
        if (elementData != null && elementData.extend != null) {
            ResourceVideoBean videoInfo = elementData.extend.videoResourceInfoE;
            if (videoInfo == null) {
                VideoStatusViews.showStatusView(getApplicationContext(), playerView, 3, false, null);
                return;
            } else if (!videoInfo.isValid()) {
                VideoStatusViews.showStatusView(getApplicationContext(), playerView, 1, false, null);
                return;
            } else if (videoInfo.isTransCodeFail()) {
                VideoStatusViews.showStatusView(getApplicationContext(), playerView, 4, false, null);
                return;
            } else if (videoInfo.isTransCoding()) {
                VideoStatusViews.showStatusView(getApplicationContext(), playerView, 2, false, null);
                scheduleTranscodeCheck();
                return;
            }
        }

        if (null != playerView) {
            playerView.removeExtraStatusView();
            playerView.setVideoElementInfo(elementData);
            if (subtitleManager.isSuccess() && null != subtitleRes) {
                // Subtitles are attached only after a successful download with subtitleRes
                // present, using the setup that matches this element's id.
                playerView.setSubtitleInfo(subtitleManager, subtitleRes.getSetupWithSessionId(elementData.elementId));
            }
        }
    }

    /**
     * 打开视频转码相关地址
     */
    public final void openTranscodingUrl(ElementDataBean data, View v) {
        // The opened URL is the transcoding URL, then "/", then the AES Base64 form of the element
        // id.
        NavigationUtil.openWebUrlOptions(activity, data.extend.videoResourceInfoE.transcoding_url + "/" + AESUtil.getInstance().getBase64(data.elementId), true, true, true);
    }

    /**
     * 获取封面图
     */
    public final String getCoverUrl(ElementExtendBean extendBean) {
        // An explicit image cover wins. Otherwise the first non-empty thumb_info entry is used, so
        // ["", "b"] gives "b". With neither, null is returned.
        if (null != extendBean.resourceImageCoverBean) {
            return extendBean.resourceImageCoverBean.getUrl(activity);
        }
        if (null != extendBean.videoResourceInfoE.thumb_info) {
            for (String cover : extendBean.videoResourceInfoE.thumb_info) {
                if (!TextUtils.isEmpty(cover)) {
                    return cover;
                }
            }
        }
        return null;
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onUploadFailureConfirmed(DialogInterface dialog, int which) {
        saveSession();
    }

    public final void onSubtitlesReady(boolean success) {
        // This acts only if loadVideo deferred binding, and the flag is cleared first. success is
        // not read, because bindVideoToPlayer checks isSuccess itself.
        if (subtitlesPending) {
            subtitlesPending = false;
            if (!videoReselected) {
                bindVideoToPlayer(playerView, elementData);
            }
        }
    }

    /**
     * 处理视频动作事件，根据不同视频类型和权限跳转到视频剪辑页面
     */
    public final void handleVideoClipAction(TinyPlayerView.VideoResourceUIBean videoResourceData) {
        // Types 11 and 13 go straight to the shared checks below. Type 12 first checks group
        // expiry when not in edit mode; an uncached group is loaded and the flow continues. Type
        // 14 clips by URL alone, and any other type does nothing.
        switch (videoResourceData.videoType) {
            case 11:
            case 13:
                break;
            case 12:
                if (!isEdit && null != presenter && !TextUtils.isEmpty(groupId)) {
                    GroupData groupData = GroupDataCache.findCachedGroup(groupId);
                    if (null == groupData) {
                        GroupDataCache.loadGroup(groupId);
                    } else if (null != groupData.groupInfo && groupData.groupInfo.isOuterExpire()) {
                        DialogHelper.showMessage(activity, "",
                                getString(R.string.dialog_title_outer_course_expired_cannot_clip_video),
                                getString(R.string.OK)
                        );
                        return;
                    }
                }
                break;
            case 14:
                if (com.melsanor.util.DialogHelper.validateVideo(activity, videoResourceData.videoUrl)) {
                    new VideoClipActivity.ClipLauncher(activity, videoResourceData.videoUrl, 3)
                            .start();
                }
                return;
            default:
                return;
        }
        // Clipping needs a valid, transcoded video; otherwise the user is told to wait.
        if (!videoResourceData.isValidAndTransformSuccess) {
            ToastUtil.showText(getString(R.string.video_transform_wait));
            return;
        }
        if (com.melsanor.util.DialogHelper.validateVideo(activity, videoResourceData.videoUrl)) {
            // A reselected video is clipped as a standalone resource of type 1. Otherwise the clip
            // is also tied to this session with object type "4" and second type "11".
            if (videoReselected) {
                new VideoClipActivity.ClipLauncher(activity, videoResourceData.videoUrl, 3)
                        .setResourceId(videoResourceData.resourceId)
                        .setResourceType(1).start();
            } else {
                new VideoClipActivity.ClipLauncher(activity, videoResourceData.videoUrl, 3)
                        .setObjId(sessionId)
                        .setObjType("4")
                        .setObjType2(String.valueOf(11))
                        .setResourceId(videoResourceData.resourceId)
                        .setResourceType(1)
                        .start();
            }
        }
    }

    @Override
    public void beforeSave() {
        if (null != flutterPlayerView) {
            // Playback is paused so that it does not run during saving.
            flutterPlayerView.pausePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != flutterPlayerView) {
            flutterPlayerView.hideBars();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != playerView) {
            // Any playing video is stopped each time the screen resumes.
            playerView.stopVideo();
        }
    }

    @Override
    public void showUploadProgress(int progress) {
        // A repeated value is ignored, so the dialog text changes only when the percentage
        // changes.
        if (uploadProgress == progress) {
            return;
        }
        uploadProgress = progress;
        getProgressDialog().setContent(getString(R.string.uploading, progress));
        showProgressDialog();
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        // The presenter's saving flag is cleared after the dialog is hidden by the back button, so
        // a later save is not treated as already running.
        super.onProgressDialogHide4BackPressed();
        ((VideoCreatePresenter) presenter).setSaving(false);
    }

    @Override
    public boolean saveSession() {
        // Nothing is sent without elementData or when the base validation fails. The presenter
        // also receives the translation and original language choices.
        if (!super.saveSession() || null == elementData) {
            return false;
        }
        ((VideoCreatePresenter) presenter).saveVideo(elementData, videoElement, transLanguages, originalLanguage);
        return true;
    }

    @Override
    public String getTrackGroupId() {
        // Without a sessionId no group is reported for tracking, even when groupId is set.
        if (sessionId == null) return null;
        return groupId;
    }

    @Override
    public void onSubtitleComplete(SubtitleRes novaRes) {
        // Downloads start only when subtitles are available. onSubtitlesReady is the completion
        // callback.
        if (novaRes.isSubtitleAvailable()) {
            subtitleManager.loadSubtitles(novaRes.getSubtitleUrlMap(), this::onSubtitlesReady);
        }
    }

    @Override
    public boolean supportsAiSubtitle() {
        return true;
    }

    public final void scheduleTranscodeCheck() {
        // One-shot task: after 4000 ms it asks the presenter to check content, unless the screen
        // is finishing, the task was cancelled, or a new video was picked.
        transcodeCheckTask = new CancelableTask() {
            @Override
            public void run() {
                if (!TinySessionCreateVideoActivity.this.isFinishing() && !isCancelled()
                        && !TinySessionCreateVideoActivity.this.videoReselected) {
                    if (null != presenter) {
                        ((VideoCreatePresenter) presenter).checkContent();
                    }
                }
            }
        };
        OS.delayRun(transcodeCheckTask, 4000L);
    }

    public final void cancelTranscodeCheck() {
        if (null != transcodeCheckTask) {
            transcodeCheckTask.cancel();
            // Both the cancel flag and the queue removal are used, so a run that has already left
            // the queue still sees isCancelled and does nothing.
            OS.cancelDelayTask(transcodeCheckTask);
        }
    }
}
