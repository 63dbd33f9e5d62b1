/*
 * Edits a question's title and the single media item (audio, photo or video) attached to it. Title
 * edits flow through a TextWatcher into questionData.questionInfo.questionTitle and notify
 * dataChangedListener. The media buttons start a recorder, a video chooser or a photo picker.
 * Results come back as EventBus events, which are handled on the main thread and routed into
 * updateMedia. updateMedia writes questionInfo.extend and switches view visibility by media type.
 * bindQuestion loads a question, and events arrive only between registerEventBus and release.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;

import com.library.base.XApplication;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.bean.resource.MediaResourceBean;
import com.melsanor.business.dynamic.config.config.auth.config.HHResAuthorizationConfig;
import com.melsanor.flutter.activity.VideoClipActivity;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.util.NavigationUtil;

import garvivo.ResAuthManager;

import app.event.IndexedText;
import app.event.ResourceHolder;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.DialogHelper;

import app.comment.RecordingPanel;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionMediaTitleLayout extends IFrameLayout {

    /**
     * 问题数据
     */
    public QuestionData questionData;
    /**
     * 界面展示状态
     */
    public int displayMode;
    /**
     * 媒体类型
     */
    public String mediaType;
    /**
     * 媒体的session_id
     */
    public String sessionId;
    /**
     * When true the number label gets a "Q" prefix, so index 3 shows "Q3."; when false it shows
     * "3.".
     */
    public boolean showQuestionNumber = true;
    public OnDataChangedListener dataChangedListener;
    public OnVideoChangedListener videoChangedListener;
    /**
     * 文字编辑监听
     */
    public TextWatcher textWatcher;

    /**
     * 录音控件
     */
    public RecordingPanel audioRecorder;
    /**
     * updateMediaInfo sets the visibility of mediaContainer, actionLayout and videoHandleLayout
     * from the media type.
     */
    public View mediaContainer;
    public View actionLayout;
    public TextView videoClipText;
    public ImageView audioIcon;
    public ImageView videoIcon;
    public ImageView photoIcon;
    public ImageView cancelIcon;

    public View videoHandleLayout;
    public QuestionMediaWidget mediaWidget;

    public TextView subjectText;
    public EditText subjectEdit;

    public QuestionMediaTitleLayout(Context context) {
        super(context);
    }

    public QuestionMediaTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionMediaTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        audioIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        findViewById(R.id.ll_video_delete).setOnClickListener(this);
        findViewById(R.id.ll_video_clip).setOnClickListener(this);
        // The re-clip text is enabled only while the widget reports video available, and a
        // progress bar covers the span between onStart and onEnd.
        mediaWidget.setStatusCallback(new QuestionMediaWidget.MediaStatusCallback() {
            @Override
            public void onStatusChanged(boolean videoAvailable) {
                videoClipText.setEnabled(videoAvailable);
            }

            @Override
            public void onEnd() {
                NavigationUtil.hideProgressBar3(activity);
            }

            @Override
            public void onStart() {
                NavigationUtil.showProgressBar4(activity);
            }
        });
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (questionData != null && questionData.questionInfo != null) {
                    questionData.questionInfo.questionTitle = s.toString().trim();
                }
                if (dataChangedListener != null) {
                    dataChangedListener.onDataChanged();
                }
            }
        };
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.del_tv)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.del));
        mediaContainer = findViewById(R.id.rl_media);
        actionLayout = findViewById(R.id.rl_action);
        audioIcon = findViewById(R.id.iv_audio);
        videoIcon = findViewById(R.id.iv_video);
        // When the local authorization config turns media off, the audio and video buttons are
        // hidden and photo stays. This must follow the lookups above, because the show-state
        // setters skip null icons.
        HHResAuthorizationConfig config = ResAuthManager.getLocalConfig();
        if (config != null && config.mediaOff) {
            setAudioShowState(false);
            setVideoShowState(false);
        }
        photoIcon = findViewById(R.id.iv_photo);
        mediaWidget = findViewById(R.id.media_widget);
        cancelIcon = findViewById(R.id.iv_cancel);
        subjectText = findViewById(R.id.tv_subject);
        subjectEdit = findViewById(R.id.et_subject);
        subjectEdit.setHint(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Please_enter_your_question));
        videoHandleLayout = findViewById(R.id.rl_video_handle);
        videoClipText = findViewById(R.id.tv_video_clip);
        videoClipText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.anew_clip));
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_question_exam_title_layout;
    }

    public void bindQuestion(int displayMode, QuestionData questionData) {
        // A null questionData only stores the mode and leaves the view untouched.
        this.displayMode = displayMode;
        this.questionData = questionData;
        if (questionData != null) {
            refreshQuestionView();
        }
    }

    public final void refreshQuestionView() {
        // This needs a non-null questionInfo. An index of 0 or less leaves whatever number label
        // was shown before.
        if (questionData.questionInfo.questionIndex > 0) {
            StringBuilder question = new StringBuilder();
            if (showQuestionNumber) {
                question.append("Q");
            }
            question.append(questionData.questionInfo.questionIndex).append(".");
            subjectText.setText(question.toString());
        }
        // The watcher is detached while the title is set from code, so loading a question neither
        // writes the title back nor fires onDataChanged. It is then re-attached for user edits.
        subjectEdit.removeTextChangedListener(textWatcher);
        if (!TextUtils.isEmpty(questionData.questionInfo.questionTitle)) {
            subjectEdit.setText(questionData.questionInfo.questionTitle);
            EditTextUtil.setSelectionEnd(subjectEdit);
        } else {
            EditTextUtil.setSelectionEnd(subjectEdit);
            subjectEdit.setText("");
        }
        subjectEdit.addTextChangedListener(textWatcher);
        // The media area is rebuilt from the question, so a re-bound question shows its own
        // attachment.
        refreshMediaVisibility();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The recorder is created once and reused. A saved recording is posted as IndexedText with
        // index 2, which the IndexedText handler turns into media type "2". This only takes effect
        // after registerEventBus.
        if (id == R.id.iv_audio) {
            if (audioRecorder == null) {
                audioRecorder = new RecordingPanel(activity);
                audioRecorder.setResultListener(new RecordingPanel.RecordingResultListener() {
                    @Override
                    public void onRecordingSaved(String filePath, int duration) {
                        EventBus.getDefault().post(new IndexedText(2, filePath));
                    }
                });
            }
            if (!audioRecorder.isShowing()) {
                audioRecorder.showPanel();
            }
        } else if (id == R.id.iv_video) {
            // Opens the video chooser with request code 201.
            NavigationUtil.goVideoChooseLimit(activity, false, true,
                    201);
        } else if (id == R.id.iv_photo) {
            // An existing photo URL opens a single-photo browser with request code 105. With no
            // URL, the picker launches only if the host activity implements PhotoPickerCallback;
            // otherwise the tap does nothing.
            String mediaUrl = questionData.questionInfo.getMediaUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                NavigationUtil.goQuestionOptionPhotoBrowseSingle(activity,
                        mediaUrl, 105);
            } else {
                if (activity instanceof PhotoPickerCallback) {
                    PhotoPickerCallback callback = (PhotoPickerCallback) activity;
                    callback.launchPicker();
                }
            }
        } else if (id == R.id.iv_cancel) {
            // A video (type 3) is removed only after the user confirms in a dialog; any other
            // media is cleared at once.
            if (NumberUtil.parseInt(this.mediaType) == 3) {
                DialogHelper.showTwoButtonDialog(
                        activity,
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.sure_delete),
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_video_delete),
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel),
                        XApplication.getTopContext().getString(com.melsanor.i18n.R.string.del),
                        null,
                        this::onCancelMediaConfirmed);
            } else {
                updateMedia(null, null, "");
            }
        } else if (id == R.id.ll_video_delete) {
            DialogHelper.showTwoButtonDialog(
                    activity,
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.sure_delete),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_content_video_delete),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Cancel),
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.del),
                    null,
                    this::onDeleteVideoConfirmed);
        } else if (id == R.id.ll_video_clip) {
            // Clipping needs an available media object, and without one a toast is shown instead.
            // validateVideo then decides whether the clip screen opens for the video URL.
            if (mediaWidget == null ||
                    !mediaWidget.isMediaAvailable() ||
                    mediaWidget.getMediaObj() == null) {
                ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.permission_set_in_menu));
                return;
            }
            if (com.melsanor.util.DialogHelper.validateVideo(activity, mediaWidget.getMediaObj().mediaUrl)) {
                new VideoClipActivity.ClipLauncher(
                        activity, mediaWidget.getMediaObj().mediaUrl, 1).start();
            }
        }
    }

    /**
     * 更新媒体信息
     */
    public final void updateMedia(final String mediaType,
                                  final String mediaUrl,
                                  final String sessionId) {
        // changed is computed before updateMediaInfo overwrites this.mediaType, so it compares the
        // old type with the new one. For example, removing a video (old 3, new null) or adding one
        // (old null, new 3) fires onVideoChanged, while switching audio to photo (2 to 1) does
        // not.
        boolean changed = NumberUtil.parseInt(this.mediaType) == 3
                || NumberUtil.parseInt(mediaType) == 3;
        updateMediaInfo(mediaType, mediaUrl, sessionId);

        if (changed) {
            if (videoChangedListener != null) {
                videoChangedListener.onVideoChanged();
            }
        }
    }

    public final void updateMediaInfo(final String mediaType,
                                      final String mediaUrl,
                                      final String sessionId) {
        this.mediaType = mediaType;
        this.sessionId = sessionId;
        // Missing questionData, questionInfo and extend objects are created, so media can be set
        // before any question is bound.
        if (questionData == null) {
            questionData = new QuestionData();
        }
        if (questionData.questionInfo == null) {
            questionData.questionInfo = new QuestionInfo();
        }
        if (questionData.questionInfo.extend == null) {
            questionData.questionInfo.extend = new ExtendBean();
        }
        // The cached media object is dropped on every update, so the widget never keeps the
        // previous item.
        questionData.questionInfo.extend.setMediaObj(null);
        // A non-empty URL becomes a one-element media_url list. An empty or null URL clears both
        // pic_url and media_url. In both cases media_type and attachment_type take the new type.
        if (!TextUtils.isEmpty(mediaUrl)) {
            List<String> mediaUrls = new ArrayList<>();
            mediaUrls.add(mediaUrl);
            questionData.questionInfo.extend.media_url = mediaUrls;
            questionData.questionInfo.extend.media_type = mediaType;
            questionData.questionInfo.extend.attachment_type = mediaType;
        } else {
            questionData.questionInfo.extend.pic_url = new ArrayList<>();
            questionData.questionInfo.extend.media_url = new ArrayList<>();
            questionData.questionInfo.extend.media_type = mediaType;
            questionData.questionInfo.extend.attachment_type = mediaType;
        }

        // widget status
        switch (NumberUtil.parseInt(mediaType)) {
            case 1:
            case 2:
                mediaContainer.setVisibility(View.VISIBLE);
                videoHandleLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                setMediaWidgetEnabled(false);
                break;
            case 3:
                mediaContainer.setVisibility(View.VISIBLE);
                videoHandleLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                break;
            default:
                mediaContainer.setVisibility(View.GONE);
                videoHandleLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                setMediaWidgetEnabled(true);
                break;
        }

        // media
        if (mediaWidget != null) {
            // A video that already has a resource bean or media_id is bound from extend. Otherwise
            // a URL is wrapped in a CacheMediaObj with the parsed type, and with neither the video
            // is reset.
            if (NumberUtil.parseInt(mediaType) == 3
                    && (questionData.questionInfo.extend.mediaResourceBean != null
                    || !TextUtils.isEmpty(questionData.questionInfo.extend.media_id))) {
                mediaWidget.bindData(questionData.questionInfo.extend);
            } else if (!TextUtils.isEmpty(mediaUrl)) {
                CacheMediaObj cacheMediaObj = new CacheMediaObj();
                cacheMediaObj.mediaType = NumberUtil.parseInt(mediaType);
                cacheMediaObj.mediaUrl = mediaUrl;
                mediaWidget.setMedia(cacheMediaObj, sessionId, "");
            } else {
                mediaWidget.resetVideo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexedText text) {
        updateMedia(String.valueOf(text.index),
                text.text,
                null == questionData || null == questionData.questionInfo ? "" : questionData.questionInfo.sessionId);
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResourceHolder holder) {
        if (holder == null) {
            return;
        }
        if (questionData == null ||
                questionData.questionInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(holder.name)) {
            updateMedia(questionData.questionInfo.getMediaType(),
                    holder.name,
                    questionData.questionInfo.sessionId);
        } else if (holder.resource != null) {
            if (questionData.questionInfo.extend != null) {
                questionData.questionInfo.extend.media_id = holder.resource.resource_id;
                questionData.questionInfo.extend.mediaResourceBean = new MediaResourceBean();
                questionData.questionInfo.extend.mediaResourceBean.url = holder.resource.url;
                questionData.questionInfo.extend.mediaResourceBean.resourceId = holder.resource.resource_id;
                questionData.questionInfo.extend.mediaResourceBean.transcodingUrl = holder.resource.transcoding_url;
                questionData.questionInfo.extend.mediaResourceBean.status = holder.resource.transcoding_status;
                updateMedia(questionData.questionInfo.getMediaType(),
                        holder.resource.transcoding_url,
                        questionData.questionInfo.sessionId);
            }
        }
    }

    /**
     * Without this call neither event handler runs. Each registration must be matched by release.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Pauses playback, clears any recording and unregisters from EventBus. Calling it without a
     * prior registerEventBus reaches EventBus unregister with an unregistered subscriber.
     */
    public void release() {
        if (mediaWidget != null) {
            mediaWidget.pauseMedia();
        }
        if (audioRecorder != null) {
            audioRecorder.clearRecording();
        }
        EventBus.getDefault().unregister(this);
    }

    public void pausePlayback() {
        if (mediaWidget != null) {
            mediaWidget.stopVideo();
        }
    }

    public void resumePlayback() {
        if (mediaWidget != null) {
            mediaWidget.pauseVideo();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setOnVideoChangedListener(OnVideoChangedListener videoChangedListener) {
        this.videoChangedListener = videoChangedListener;
    }

    public void setAudioShowState(boolean visible) {
        if (audioIcon != null) {
            audioIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setVideoShowState(boolean visible) {
        if (videoIcon != null) {
            videoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The new setting shows on the next refreshQuestionView.
     */
    public void setHasNumberQ(boolean hasQ) {
        this.showQuestionNumber = hasQ;
    }

    /**
     * This dereferences questionData, so a question must be bound first. In an editable mode, the
     * media state is rebuilt from questionInfo, or cleared when it has no media. Otherwise the
     * action bar is hidden and the media area is left as it was.
     */
    public final void refreshMediaVisibility() {
        if (canEditMedia()) {
            actionLayout.setVisibility(View.VISIBLE);
            QuestionInfo questionInfo = questionData.questionInfo;
            if (questionInfo != null && questionInfo.isHasMedia()) {
                updateMediaInfo(questionInfo.getMediaType(),
                        questionInfo.getMediaUrl(), questionInfo.sessionId);
            } else {
                updateMediaInfo(null, null, "");
            }
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the enabled state and the matching enabled or disabled drawable for all three add
     * buttons together.
     */
    private void setMediaWidgetEnabled(boolean enabled) {
        if (enabled) {
            audioIcon.setEnabled(true);
            videoIcon.setEnabled(true);
            photoIcon.setEnabled(true);
            audioIcon.setImageResource(R.drawable.ic_media_audio_enable);
            videoIcon.setImageResource(R.drawable.ic_media_video_enable);
            photoIcon.setImageResource(R.drawable.ic_media_image_enable);
        } else {
            audioIcon.setEnabled(false);
            videoIcon.setEnabled(false);
            photoIcon.setEnabled(false);
            audioIcon.setImageResource(R.drawable.ic_media_audio_disenable);
            videoIcon.setImageResource(R.drawable.ic_media_video_disenable);
            photoIcon.setImageResource(R.drawable.ic_media_image_disenable);
        }
    }

    /**
     * Both confirm handlers dismiss the dialog and clear media through updateMedia, so removing a
     * video also fires onVideoChanged.
     */
    public final void onCancelMediaConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        updateMedia(null, null, "");
    }

    public final void onDeleteVideoConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        updateMedia(null, null, "");
    }

    /**
     * Every display mode except 9 allows media editing.
     */
    public boolean canEditMedia() {
        return displayMode != 9;
    }

    public interface OnVideoChangedListener {
        void onVideoChanged();
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Implemented by the host activity to open a photo picker when the question has no photo.
     */
    public interface PhotoPickerCallback {

        void launchPicker();
    }

    public static class PhotoPickerHelper implements PhotoPickerCallback {
        public final PhotoPicker picker;

        public PhotoPickerHelper(AppCompatActivity activity,
                                 Consumer<String> consumer) {
            this(activity.getActivityResultRegistry(), activity.getLifecycle(), consumer);
        }

        /**
         * Builds a single-image picker on the registry, tagged "title". A null uri (nothing
         * picked) is ignored; otherwise the uri's path goes to the consumer. The picker is added
         * as a lifecycle observer so it follows the host's lifecycle.
         */
        public PhotoPickerHelper(ActivityResultRegistry registry,
                                 Lifecycle lifecycle,
                                 Consumer<String> consumer) {
            picker = new PhotoPicker.SingleBuilder(registry, uri -> {
                if (uri == null) {
                    return;
                }
                consumer.accept(uri.getPath());
            }).setTag("title").createPicker();
            lifecycle.addObserver(picker);
        }

        @Override
        public void launchPicker() {
            picker.pickImageDefault();
        }
    }
}
