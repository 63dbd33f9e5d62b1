/*
 * Drives the screen that configures an audio session with images and subtitles. onIntentEvent
 * unpacks the intent bundle into the inherited mode, ids and course, prunes image entries that
 * have no URL in mode 1, and creates the presenter. initData and refreshSubtitleView push the
 * course's images, actions, paths, audio URL and subtitle JSON into the Flutter player view.
 * Picked, edited or cover images are written into the course image list at the player's current
 * index, and the presenter re-uploads them. saveSession copies the edited fields back into the
 * course and caches it locally, then submits either directly or after a homework time check;
 * updateSubtitleText handles submission failures.
 */
package com.melsanor.activity.session.tiny.edit.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.constants.ElementType;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.tiny.edit.SessionCreateAudioPhotoActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.constants.ErrorReport;
import com.melsanor.constants.UserConfig;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.TinyCourse;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionTag;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.GroupDataCache;
import com.melsanor.view.player.TinyPlayerFlutterView;

import event.ElementSavedEvent;
import app.event.EmptyRecordU;
import app.event.KeyCountV;

import app.dialog3.DialogHelper;
import app.task.TimeLimitHelper;
import app.util.flag.FlagHolder;

import element.session.SubtitleView;
import element.session.TinySessionCreateAudioPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.AiSubtitleCheck;

/**
 * 配置音频
 */
public class SessionCreateAudioActivity extends TinySessionCreateBaseViewActivity<TinySessionCreateAudioPresenter> implements SubtitleView {

    /**
     * Set from the "bundle" extra; its isHomework flag drives both isEdit and whether saveSession
     * checks the submission window first.
     */
    public AudioCreateIntentBundle intentBundle;

    /**
     * Course model shared by the image, description and save paths; it is the object cached by
     * ElementCacheHelper.
     */
    public TinyCourse course;

    public TinyPlayerFlutterView playerView;

    public PhotoPicker photoPicker;

    /**
     * Ignores empty paths and missing files. The path is written to the entry at the player's
     * current image index only if the list is long enough, and imageUrl is cleared. A quote is
     * appended to the current description after a blank line: "Intro" plus "Q" gives
     * "Intro\r\n\r\nQ", and an empty description gives just "Q".
     */
    public final void applyLocalImage(String imgPath, String quote) {
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) return;

        int index = playerView.getImageIndex();
        playerView.setFlutterParam(imgPath);
        List<TinyCourseImageUrl> imgList = course.tinyImgUrls;
        if (imgList != null && imgList.size() > index) {
            TinyCourseImageUrl img = imgList.get(index);
            if (img != null) {
                img.localImgUrl = imgPath;
                img.imageUrl = null;
            }
        }

        // 图片更换后重新上传
        presenter.setImageUploadState(0);
        presenter.uploadImages(false);

        if (TextUtils.isEmpty(quote)) return;
        // Takes the editor's current text first, so anything typed but not yet saved survives the
        // append.
        course.desc = descLayout.getDesc();
        if (!course.desc.isEmpty()) {
            course.desc += "\r\n\r\n";
        }
        course.desc += quote;

        RichTextParent richTextParent = new RichTextParent();
        richTextParent.multiMediaType = "0";
        richTextParent.desc = course.desc;
        descLayout.setContent(richTextParent);
    }

    public final void uploadFlutterImage(String imgPath, String quote) {
        showProgressBar();
        // The progress bar stays up until the single image is saved; the callback hides it and
        // applies the image.
        TinyCourseImageUrl.saveFlutterImage(Collections.singletonList(imgPath), imgList -> {
            onImagesUploaded(imgPath, quote, (List) imgList);
        });
    }

    public final void onImagesUploaded(String imgPath, String desc, List imgList) {
        // 图片保存完成
        hideProgressBar();
        applyLocalImage(imgPath, desc);
    }

    private void onPhotoPicked(Uri uri) {
        // A null uri from a cancelled pick is ignored; picked photos carry no quote.
        if (uri == null) return;
        uploadFlutterImage(uri.getPath(), null);
    }

    @Override
    public String getDefaultTitle() {
        return course.title;
    }

    @Override
    public String getPageTitle() {
        // Editing in modes 2 or 5 shows the voice edit title, other edits show the homework voice
        // type, and creation shows the tiny voice title.
        if (isEdit) {
            if (sessionMode != 2 && sessionMode != 5) {
                return getString(R.string.homework_type_voice);
            }
            return getString(R.string.homework_voice_edit_title);
        }
        return getString(R.string.voice_tiny_1);
    }

    @Override
    public void refreshSubtitleView() {
        // 重新刷新字幕配置
        boolean isOuterGroupExpire = isOuterGroupExpired();
        // Unlike initData, this applies without delay and includes the subtitle map and setup
        // JSON.
        playerView.applyParamsDelayed(0, isOuterGroupExpire, sessionMode == 2, course.tinyImgUrls,
                course.actions, course.textPath, course.segmentPath, getPlayerAudioUrl(), getSubtitleUrlMapJson(), getSubtitleSetupJson(),
                NumberUtil.formatMediaDuration(course.audioDuration));
        // Duration settings are refreshed after the player gets new parameters.
        updateDurationSettings();

        // 处理一开始scrollView显示与否的问题
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses course.audioUrl in modes 2, 4 and 5, or when audioUrl is non-empty in mode 1 or while
     * editing; otherwise it uses spareAudioUrl. Example: mode 3, not editing, with audioUrl set
     * still plays spareAudioUrl.
     */
    private String getPlayerAudioUrl() {
        return sessionMode == 2 || sessionMode == 4 || sessionMode == 5
                || (sessionMode == 1 && !TextUtils.isEmpty(course.audioUrl))
                || (isEdit && !TextUtils.isEmpty(course.audioUrl)) ? course.audioUrl : course.spareAudioUrl;
    }

    /**
     * Checked only when not editing. On a cache miss this starts loadGroup and returns false for
     * this call, so only a later call such as refreshSubtitleView can see the expiry.
     */
    public final boolean isOuterGroupExpired() {
        if (!isEdit) {
            GroupData data = GroupDataCache.findCachedGroup(groupId);
            if (data == null) {
                GroupDataCache.loadGroup(groupId);
            }
            if (data != null) {
                GroupInfo groupInfo = data.groupInfo;
                if (groupInfo != null && groupInfo.isOuterExpire()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void ensureElementData() {
        super.ensureElementData();

        // The required flag is recomputed from the course value through AiSubtitleCheck, not
        // copied as is.
        elementData.isRequire = AiSubtitleCheck.isRequired(course.isRequire);

        List<String> tags = course.tags;
        // With null course tags, tagList and elementData.tags keep their old values, but setTags
        // is still called with null.
        if (tags != null) {
            ArrayList<SessionTag> tagList = new ArrayList<>();
            for (String tagStr : tags) {
                SessionTag tag = new SessionTag();
                tag.tag = tagStr;
                tagList.add(tag);
            }
            this.tagList = tagList;
            elementData.tags = tagList;
        }
        setTags(tags);
    }

    @Override
    public void beforeSave() {
        if (playerView != null) {
            playerView.pausePlayer();
        }
    }

    public void onSaveSuccess() {
        // The saved session id is broadcast before the screen closes, so listeners can refresh it.
        EventBus.getDefault().post(new ElementSavedEvent(sessionId));
        finish();
    }

    @Override
    public void fillTitle() {
        super.fillTitle();
        RichTextParent richTextParent = new RichTextParent();
        richTextParent.multiMediaType = "0";
        richTextParent.desc = course.desc;
        descLayout.setContent(richTextParent);
    }

    @Override
    public boolean supportsAiSubtitle() {
        return true;
    }

    @Override
    public boolean isSubtitleEditing() {
        return isAiSubtitleOpen();
    }

    @Override
    public String getTrackGroupId() {
        // A track group id is given only when creating in mode 2; otherwise it is null.
        return isEdit || sessionMode != 2 ? null : groupId;
    }

    public AudioCreateIntentBundle getIntentBundle() {
        return intentBundle;
    }

    @Override
    public void onSubtitleSaved() {
        // The shared progress dialog is reused, and it cannot be cancelled while the subtitle save
        // is submitting.
        MaterialDialog dialog = getProgressDialog();
        dialog.setContent(getString(R.string.submitting));
        dialog.setCancelable(false);
        showProgressDialog();
    }

    @Override
    public void loadCreateData() {
        promptTitleView.setText(getString(R.string.session_title_label));
        titleTagsText.setText(getString(R.string.tiny_session_add_label_title));
        descLayout.setTitle(getString(R.string.tiny_session_create_introduce_title));
        descLayout.setHint(getString(R.string.tiny_session_create_introduce_hint));
    }

    @Override
    public void loadEditData() {
        promptTitleView.setText(getString(R.string.session_title_label));
        titleTagsText.setText(getString(R.string.homework_tiny_add_label_title));
        descLayout.setTitle(getString(R.string.homework_tiny_create_introduce_title));
        descLayout.setHint(getString(R.string.homework_create_introduce_hint));
    }

    @Override
    public int getDefaultDuration() {
        if (course == null) return 0;
        // course.audioDuration is parsed as milliseconds and rounded to whole seconds: "12500"
        // gives 12.5 + 0.5 = 13, and "12400" gives 12.
        return (int) (NumberUtil.parseFloat(course.audioDuration) / 1000f + 0.5);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Submit enabling maps onto whether the progress dialog can be cancelled, not onto a
        // button.
        getProgressDialog().setCancelable(enabled);
    }

    @Override
    public void showToast(String string) {
        // Messages appear as the progress dialog's content rather than as a toast.
        getProgressDialog().setContent(string);
    }

    @Override
    public boolean saveSession() {
        // Stops unless the base save passes and elementData exists; both cases return false
        // without submitting.
        if (!super.saveSession()) {
            return false;
        }
        if (elementData == null) {
            return false;
        }

        course.title = elementData.title;
        List<SessionTag> list = elementData.tags;
        if (list != null) {
            ArrayList<String> tags = new ArrayList<>();
            for (SessionTag tag : list) {
                tags.add(tag.tag);
            }
            course.tags = tags;
        }
        course.desc = elementData.desc;
        // In modes 2 and 5 nothing is cached locally; otherwise homework and tiny elements go to
        // separate caches, chosen by isEdit.
        if (sessionMode != 2 && sessionMode != 5) {
            if (isEdit) {
                ElementCacheHelper.saveTinyHomework(course);
            } else {
                ElementCacheHelper.saveTinyElement(course);
            }
        }

        // Homework first goes through the server time check, which calls submitElement only if
        // submission is still allowed.
        if (intentBundle.isHomework) {
            checkHomeworkSubmitted();
        } else {
            submitElement();
        }
        return true;
    }

    public final void submitElement() {
        presenter.save(elementData, transLanguages, originalLanguage);
    }

    /**
     * Built on the first generic failure and reused afterwards.
     */
    public MaterialDialog failureDialog;

    /**
     * 上传操作失败
     */
    @Override
    public synchronized void updateSubtitleText(String message, String code, String tid) {
        // The progress dialog is hidden first, and nothing is shown if the activity is finishing.
        hideProgressDialog();
        if (activity.isFinishing()) return;

        // Time-window errors only produce a toast, falling back to a tip derived from the code
        // when the message is empty.
        if (TimeLimitHelper.isSubmitTimeError(code)) {
            if (TextUtils.isEmpty(message)) {
                message = TimeLimitHelper.getSubmitErrorTip(activity, code);
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showText(message);
            }
            return;
        }

        // While editing, code 90014 shows a dialog whose confirm clears the local cache for this
        // session.
        if (isEdit && 90014 == NumberUtil.parseInt(code)) {
            new MaterialDialog.Builder(activity)
                    .title(getString(R.string.session_submit_time_homework_fail))
                    .content(message)
                    .positiveText(getString(R.string.iknow))
                    .onPositive(this::onSubmitTimeFailConfirmed)
                    .show();
            return;
        }

        // Modes 2 and 5 end silently without caching or a retry dialog.
        if (sessionMode == 2 || sessionMode == 5) {
            return;
        }

        if (isEdit) {
            ElementCacheHelper.saveTinyHomework(course);
        } else {
            ElementCacheHelper.saveTinyElement(course);
        }
        if (failureDialog == null) {
            // One action posts EmptyRecordU and the other runs saveSession again, which caches and
            // resubmits.
            failureDialog = (MaterialDialog) DialogHelper.buildSimpleDialog(activity,
                    getString(R.string.note),
                    UserConfig.getUploadFailureContent(),
                    getString(R.string.tiny_upload_failure_dialog_negative),
                    getString(R.string.tiny_upload_failure_dialog_positive),
                    null, null,
                    (dialog, which) -> EventBus.getDefault().post(new EmptyRecordU()),
                    (dialog, which) -> saveSession());
        }
        // Reports only when the dialog is newly shown, so repeated failures while it is visible
        // are reported once.
        if (!failureDialog.isShowing()) {
            failureDialog.show();
            ErrorReport.reportError(activity, message, code, tid,
                    elementData != null ? elementData.title : "");
        }
    }

    public final void onSubmitTimeFailConfirmed(MaterialDialog dialog, DialogAction which) {
        // 作业提交直接清除本地缓存
        ElementCacheHelper.delete(ElementCacheHelper.getElementCacheWrap(ConstantDisplayUtil.getTinyShareCode(1), sessionId));

        // The session's count is reset to 0 before the empty-record event goes out.
        EventBus.getDefault().post(new KeyCountV(sessionId, 0));
        EventBus.getDefault().post(new EmptyRecordU());
    }

    private void showToastMessage(String message, String defaultMessage) {
        // No-op when there is no activity or it is finishing; an empty message falls back to the
        // default text.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = defaultMessage;
        }
        ToastUtil.showText(message);
    }

    private void showErrorDialog(String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, and its only button leads to onErrorDialogConfirmed.
        DialogHelper.showCancelable(activity, title, message, null, getString(R.string.OK), false, null, this::onErrorDialogConfirmed);
    }

    public final void onErrorDialogConfirmed(DialogInterface dialog, int which) {
        // Confirming the error closes the screen and posts EmptyRecordU.
        activity.finish();
        EventBus.getDefault().post(new EmptyRecordU());
    }

    /**
     * 检查作业是否支持提交
     */
    public final void checkHomeworkSubmitted() {
        UMULog.e("checkHomeworkSave", "parentId : " + groupId);
        // The parent group id is sent as the submission API's session id.
        SubmissionApi api = new SubmissionApi()
                .sessionId(groupId);
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void success(String code, String message, ApiObj object) {
                SubmissionTimeBean timeBean = api.resultObj;
                // A missing result shows the server message, or a generic service error if that is
                // empty.
                if (timeBean == null) {
                    showToastMessage(message, getString(R.string.service_error));
                    return;
                }

                if (timeBean.isSubmitStatus()) {
                    // 满足条件，上传作业
                    submitElement();
                    return;
                }

                // 不给提交了，显示Error信息，点击OK直接finish
                TimeLimitHelper.TimeLimitState state = TimeLimitHelper.buildSubmitFailure(activity, api.resultObj, false);
                showErrorDialog(state.title, state.message);
            }

            @Override
            public void failure(String code, String message, String tid) {
                showToastMessage(message, getString(R.string.service_error));
            }

            @Override
            public void end() {
                // Hides the bar shown in start.
                hideProgressBar();
            }
        });
    }

    /**
     * Returns an empty string unless subtitles are available; both JSON getters feed
     * refreshSubtitleView.
     */
    public final String getSubtitleSetupJson() {
        String jsonSetup = "";
        if (subtitleRes != null && subtitleRes.isSubtitleAvailable()) {
            jsonSetup = JsonUtil.object2Json(subtitleRes.getSetupWithSessionId(sessionId));
        }
        return jsonSetup;
    }

    public final String getSubtitleUrlMapJson() {
        String json = "";
        if (subtitleRes != null && subtitleRes.isSubtitleAvailable()) {
            json = JsonUtil.map2Json((Map) subtitleRes.getSubtitleUrlMap());
        }
        return json;
    }

    @Override
    public void initData() {
        super.initData();
        // In mode 2 the scroll view starts invisible, and refreshSubtitleView shows it later.
        if (isCourseEdit) {
            scrollView.setVisibility(View.INVISIBLE);
        }
        // When editing, the name, tags, inner scroll and description areas are hidden.
        if (isEdit) {
            sessionTypeNameEditView.setVisibility(View.GONE);
            titleTagsText.setVisibility(View.GONE);
            innerScrollView.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        }

        // Mode 2 skips the initial player setup and image preparation.
        if (!isCourseEdit) {
            String audioUrl = getPlayerAudioUrl();

            boolean isOuterGroupExpire = isOuterGroupExpired();
            // The first setup waits 300 ms and passes no subtitle map and an empty setup, since
            // subtitles are applied later by refreshSubtitleView.
            playerView.applyParamsDelayed(300, isOuterGroupExpire, sessionMode == 2, course.tinyImgUrls,
                    course.actions, course.textPath, course.segmentPath, audioUrl, null, "",
                    NumberUtil.formatMediaDuration(course.audioDuration));

            // 准备上传图片的数据源
            presenter.prepareImages();
        }
    }

    @Override
    public void initView() {
        super.initView();
        playerView = findViewById(com.melsanor.R.id.playFlutterView);
        // The first argument is whether sessionType equals the video type.
        playerView.switchToPlayer(sessionType == ElementType.VIDEO.value(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 选择照片
        photoPicker = new PhotoPicker.SingleBuilder(getActivityResultRegistry(), this::onPhotoPicked)
                .setCamera(false)
                .createPicker();
        getLifecycle().addObserver(photoPicker);
    }

    @Override
    public void onDestroy() {
        // The presenter is released and the player's service resumed before the base teardown.
        presenter.release();
        if (playerView != null) {
            playerView.resumeService();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder content) {
        // Disabled flags are ignored; enabled ones retry both the image upload and the audio
        // conversion.
        if (!content.enabled) return;
        presenter.uploadImages(false);
        presenter.startAudioConversion(false);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The session type is fixed to tiny whatever the bundle holds.
        sessionType = ElementType.TINY.value();
        intentBundle = intent.getParcelableExtra("bundle");

        // On this screen isEdit means the session is homework.
        isEdit = intentBundle.isHomework;
        groupId = intentBundle.parentId;
        sessionId = intentBundle.elementId;
        elementIndex = intentBundle.index;
        sessionMode = intentBundle.state;
        course = intentBundle.tinyCourse;

        if (course != null) {
            templateId = course.templateId;
        }
        // In mode 1, entries with neither a remote nor a local URL are dropped; three entries with
        // one fully empty leave two. If the list is null or ends empty, the activity finishes and
        // returns before a presenter is created.
        if (sessionMode == 1) {
            // 去除没有图片地址的项
            List<TinyCourseImageUrl> list = course.tinyImgUrls;
            if (list != null && !list.isEmpty()) {
                List<TinyCourseImageUrl> remove = new ArrayList<>();
                for (TinyCourseImageUrl urlBean : list) {
                    if (TextUtils.isEmpty(urlBean.imageUrl) && TextUtils.isEmpty(urlBean.localImgUrl)) {
                        remove.add(urlBean);
                    }
                }
                list.removeAll(remove);
            }
            if (list == null || list.isEmpty()) {
                finish();
                return;
            }
        }

        // Mode 2 marks course editing, and the presenter is built from the same bundle with this
        // view attached.
        isCourseEdit = sessionMode == 2;
        presenter = new TinySessionCreateAudioPresenter(intentBundle);
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.hideBars();
        }
    }

    @Override
    public void onProgressDialogHide4BackPressed() {
        super.onProgressDialogHide4BackPressed();
        // Backing out of the progress dialog clears the presenter's saving flag, so a save can
        // start again.
        presenter.setSaving(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // On a configuration change the Flutter fragment is removed before state is saved.
        if (playerView != null && isChangingConfigurations()) {
            playerView.removeFlutterFragment();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Codes 10 and 100 return an edited local image and quote that are applied directly;
            // code 101 returns a cover that is saved first through uploadFlutterImage. Any result
            // that is not OK, or has no data, is ignored.
            case 10:
            case 100:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                // 图片编辑完成后返回本地的图片地址
                String localPath = data.getStringExtra(SessionCreateAudioPhotoActivity.EXTRA_RESULT_IMG_URL);
                String quote = data.getStringExtra(SessionCreateAudioPhotoActivity.EXTRA_RESULT_DESCS);
                applyLocalImage(localPath, quote);
                break;
            case 101:
                // 创建封面完成后返回本地的图片地址
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                String imgPath = data.getStringExtra("imgPath");
                String desc = data.getStringExtra("desc");
                uploadFlutterImage(imgPath, desc);
                break;
        }
    }

    public void openPhotoPicker() {
        photoPicker.pickImageDefault();
    }
}
