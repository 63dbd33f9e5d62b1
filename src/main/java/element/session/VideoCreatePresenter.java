/*
 * Drives the video create and edit screen: it loads an existing element, tracks the chosen video
 * as either a local path or a known resource id, and saves it. saveVideo caches a draft for new
 * elements, then uploads the local file through the model or saves directly when a resource id is
 * already known; a finished upload stores the returned id in videoSource and re-enters trySave.
 * The saving flag gates trySave and progress updates, uploadState (0 idle, 1 uploading, 2 done)
 * blocks duplicate uploads, and savedUrl keeps the earlier resource so the model can unbind it.
 * After a save it posts EventBus events, queues an AI subtitle task, drops the draft and deletes
 * the sandbox copy of the video.
 */
package element.session;

import android.text.TextUtils;

import app.event.ElementFlag;
import app.event.ElementHolder;
import app.event.ElementIndex;
import app.event.EmptyRecordU;
import app.group.detail.GroupDetailModelImpl;
import app.mvp.CallbackUtils;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import app.report.ReportLogger;
import app.subtitle3.AiSubtitleManager;
import app.text.FlaggedText;

import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.ToastUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.VideoElement;
import com.melsanor.i18n.R;
import com.melsanor.model.SessionTag;
import com.melsanor.util.FileUtil;
import com.melsanor.util.ResourceIdUtil;

import util.AiSubtitleCheck;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 课程视频
 */
public class VideoCreatePresenter extends SubtitleBasePresenter<VideoCreateView, ElementTaskApi> {
    private final String parentId;
    /**
     * Empty when creating; after a successful save a non-empty returned id is adopted here.
     */
    private String elementId;
    /**
     * Draft record written to the element cache; only used when no element id was given at
     * construction.
     */
    private VideoElement videoElement;
    private String videoPath;
    /**
     * Its text is the resource id used for saving; empty text means the local file at videoPath
     * still has to be uploaded.
     */
    private FlaggedText videoSource;
    private ElementDataBean elementData;
    /**
     * True from saveVideo until a save attempt ends; trySave and progress display do nothing while
     * it is false.
     */
    private boolean saving;
    private int uploadState;
    /**
     * Only increases during one upload so the bar never moves backwards.
     */
    private int uploadProgress;
    /**
     * Fixed at construction, so an element created here keeps the draft-cache behaviour even after
     * a save gives it an id.
     */
    private final boolean hasElementId;
    /**
     * A value of 2 suppresses the ElementIndex event after saving.
     */
    private final int sourceType;
    // 上一次保存时上传的资源
    private String savedUrl;
    // 断点续传
    private boolean resumable = false;
    /**
     * Set by saveVideo and forwarded, together with remark, to the AI subtitle task.
     */
    private List attachments = new ArrayList();
    private String remark = "";
    private final ResourceVideoBean resourceVideo;

    /**
     * Construct a presenter for the video create/edit screen.
     *
     * @param sourceType source identifier
     * @param parentId parent container id
     * @param elementId element id (null/empty for create, non-empty for edit)
     * @param videoPath local video file path
     * @param videoSrcUrl optional source url for remote video
     * @param resourceVideo optional resource metadata for remote video
     */
    public VideoCreatePresenter(int sourceType, String parentId, String elementId, String videoPath, String videoSrcUrl, ResourceVideoBean resourceVideo) {
        this.hasElementId = !TextUtils.isEmpty(elementId);
        this.sourceType = sourceType;
        this.parentId = parentId;
        this.elementId = elementId;
        this.videoPath = videoPath;
        // The flag is true only when resourceVideo exists and its isClipRemote passes
        // AiSubtitleCheck.isTrue.
        this.videoSource = new FlaggedText(videoSrcUrl, resourceVideo != null && AiSubtitleCheck.isTrue(resourceVideo.isClipRemote));
        this.resourceVideo = resourceVideo;
    }

    /**
     * Finishes a load started by loadData, so hiding the loading indicator and binding happen in
     * the callback rather than in loadData.
     */
    private void loadSubtitle(String elementId, ElementDataBean elementData) {
        AiSubtitleManager.querySubtitleRes(elementId, (result, subtitleRes, msg) -> {
            onSubtitleLoaded(elementData, result, subtitleRes, msg);
        });
    }

    private void onSubtitleLoaded(ElementDataBean elementData, boolean result, SubtitleRes subtitleRes, String msg) {
        if (view == null) {
            return;
        }
        // A message is shown only on failure with non-empty text; the element is still bound
        // either way.
        if (!result && !TextUtils.isEmpty(msg)) {
            ToastUtil.showText(msg);
        }
        view.bindElementData(elementData);
        view.updateSubtitleState(subtitleRes);
        CallbackUtils.hideLoading(view);
        refreshVideoSource(elementData);
    }

    /**
     * For a new element whose cached draft has an id, posts ElementFlag with false so listeners
     * see it as an unsaved draft; this is posted even when the view is gone.
     */
    private void onSaveFailed() {
        if (!hasElementId && videoElement != null) {
            ElementDataBean elementDataBean = new ElementDataBean();
            if (videoElement.id != null) {
                elementDataBean.dbId = videoElement.id;
                elementDataBean.type = ElementType.VIDEO.value();
                elementDataBean.title = videoElement.title;
                elementDataBean.setRequire("1".equals(videoElement.isRequire));
                elementDataBean.setDraft(true);
                elementDataBean.setSessionInUse(false);
                EventBus.getDefault().post(new ElementFlag(elementDataBean, false));
            }
        }
        if (view == null) {
            return;
        }
        view.hideProgressDialog();
        view.showSaveFailed();
    }

    private void onSaveSuccess() {
        ToastUtil.showText(XApplication.getTopContext().getString(R.string.course_successful));
        TeacherUtil.loadElementAndPost(elementId);
        if (view != null && view.shouldNotifyUpdate()) {
            EventBus.getDefault().post(new ElementHolder(elementData));
        }
        // Every source type except 2 also posts ElementIndex.
        boolean isCourseStage = sourceType != 2;
        if (isCourseStage) {
            EventBus.getDefault().post(new ElementIndex(1, elementData));
        }
        EventBus.getDefault().post(new EmptyRecordU());
        // For a new element the draft is flagged as saved and then removed from the cache.
        if (!hasElementId) {
            ElementDataBean elementDataBean = new ElementDataBean();
            if (videoElement.id != null) {
                elementDataBean.dbId = videoElement.id;
                elementDataBean.type = ElementType.VIDEO.value();
                elementDataBean.title = videoElement.title;
                elementDataBean.setRequire("1".equals(videoElement.isRequire));
                elementDataBean.setDraft(true);
                elementDataBean.setSessionInUse(false);
                EventBus.getDefault().post(new ElementFlag(elementDataBean, true));
            }
            deleteCachedElement();
        }

        // Runs for both create and edit; videoPath may already be null when a remote source
        // replaced the file.
        FileUtil.deleteSandboxFileAsync(videoPath);
    }

    /**
     * Only affects new elements; the same videoElement is reused across saves so one cache record
     * is updated, and newElement is used only when none exists yet. Null tags leave the previous
     * tag list unchanged, and resource_id is still empty before an upload finishes.
     */
    private void fillElement(ElementDataBean elementData, VideoElement newElement) {
        if (!hasElementId) {
            if (videoElement == null) {
                videoElement = newElement == null ? new VideoElement() : newElement;
            }
            videoElement.parentId = parentId;
            videoElement.elementId = elementId;
            videoElement.title = elementData.title;
            videoElement.desc = elementData.desc;
            videoElement.isRequire = AiSubtitleCheck.isRequired(elementData.isRequire);
            List<SessionTag> sessionTags = elementData.tags;
            if (sessionTags != null) {
                ArrayList<String> tagList = new ArrayList<>();
                for (SessionTag sessionTag : sessionTags) {
                    tagList.add(sessionTag.tag);
                }
                videoElement.tags = tagList;
            }
            videoElement.resource_id = this.videoSource.getText();
            videoElement.videoLocalPath = videoPath;
            videoElement.videoResource = resourceVideo;
        }
    }

    /**
     * Each presenter gets its own model, so clear() cancels only this presenter's upload.
     */
    @Override
    public ElementTaskApi getData() {
        return new VideoCreateModel();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Cancels any upload still running when the screen goes away.
        data.clear();
    }

    private void deleteCachedElement() {
        if (!hasElementId) {
            ElementCacheHelper.delete(videoElement);
        }
    }

    /**
     * Ignores both arguments and only tells an attached view loadVideo(true).
     */
    private void showSubtitleLoading(Object success, Object messages) {
        if (view == null) {
            return;
        }
        view.loadVideo(true);
    }

    /**
     * Ignores both arguments and only tells an attached view loadVideo(false).
     */
    private void hideSubtitleLoading(Object success, Object messages) {
        if (view == null) {
            return;
        }
        view.loadVideo(false);
    }

    /**
     * Does nothing until elementData is set; the element is fetched as a one-item list.
     */
    public void checkContent() {
        if (elementData != null) {
            List list = new ArrayList<>();
            list.add(elementData);
            // 获取视频信息
            GroupDetailModelImpl.fetchResourcesForElements(list, this::showSubtitleLoading);
        }
    }

    /**
     * An empty or unchanged path is ignored. Otherwise any running upload is cancelled and the old
     * resource is remembered only if none is saved yet, so picking file A and then file B after
     * resource R1 keeps savedUrl as R1; source and upload state reset so the next save uploads the
     * new file.
     */
    public void updateVideoPath(String source) {
        if (TextUtils.isEmpty(source) || source.equals(videoPath)) {
            return;
        }
        data.clear();
        this.videoPath = source;
        String originVideoSource = this.videoSource.getText();
        if (TextUtils.isEmpty(savedUrl) && !TextUtils.isEmpty(originVideoSource)) {
            savedUrl = originVideoSource;
        }
        this.videoSource = new FlaggedText(null, false);
        this.uploadState = 0;
        this.uploadProgress = 0;
    }

    /**
     * Switching to a remote source cancels any upload, and clearing videoPath makes a late result
     * from the old upload fail the path check in onUploaded.
     */
    public void updateVideoSource(String newUrl, boolean isClip) {
        String videoUrl = this.videoSource.getText();
        if (TextUtils.isEmpty(newUrl) || newUrl.equals(videoUrl)) {
            return;
        }
        data.clear();
        if (TextUtils.isEmpty(savedUrl) && !TextUtils.isEmpty(videoUrl)) {
            savedUrl = videoUrl;
        }
        this.videoSource = new FlaggedText(newUrl, isClip);
        this.videoPath = null;
    }

    /**
     * Fills and caches the draft before deciding whether to upload, so a failed upload still
     * leaves a cached draft.
     */
    public void saveVideo(ElementDataBean elementData, VideoElement newElement, List attachments, String remark) {
        this.attachments = attachments;
        this.remark = remark;
        saving = true;
        this.elementData = elementData;
        fillElement(elementData, newElement);
        cacheElement();
        // With no resource id yet, saving waits for the upload; trySave then runs from onUploaded.
        if (TextUtils.isEmpty(this.videoSource.getText())) {
            view.showUploadProgress(uploadProgress);
            view.showProgressDialog();
            upload();
        } else {
            trySave();
        }
    }

    private void cacheElement() {
        if (!hasElementId) {
            ElementCacheHelper.save(videoElement);
        }
    }

    public void setSaving(boolean value) {
        saving = value;
    }

    /**
     * Nothing is loaded when creating a new element.
     */
    @Override
    public void loadData() {
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        CallbackUtils.showLoading(view);
        data.loadElement(elementId, new SuccessCallback2<ElementDataBean>() {
            @Override
            public void onError(String code, String msg) {
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void success(ElementDataBean result) {
                onElementLoaded(result);
            }

            @Override
            public void end() {
            }

            private void onElementLoaded(ElementDataBean elementData) {
                if (view == null || elementData == null) {
                    CallbackUtils.hideLoading(view);
                    return;
                }
                VideoCreatePresenter.this.elementData = elementData;
                // When AI subtitles are allowed and enabled for this element, binding waits for
                // the subtitle query; otherwise it happens at once.
                if (AiSubtitleSwitch.isAiSubtitleAllowed() && elementData.isOpenAiSubtitle()) {
                    loadSubtitle(elementId, elementData);
                    return;
                }
                view.bindElementData(elementData);
                refreshVideoSource(elementData);
                CallbackUtils.hideLoading(view);
            }
        });
    }

    /**
     * The local elementId holds the last resource id found in resource_arr, not the element's id;
     * if there is none the current source is kept. Clearing videoPath means the next save uses
     * that resource instead of uploading a file.
     */
    public void refreshVideoSource(ElementDataBean elementData) {
        String elementId = ResourceIdUtil.findLastResourceId(elementData.resource_arr);
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        this.videoSource = new FlaggedText(elementId);
        this.videoPath = null;
        // 获取视频信息
        List list = new ArrayList<>();
        list.add(this.elementData);
        GroupDetailModelImpl.fetchResourcesForElements(list, this::hideSubtitleLoading);
    }

    /**
     * Queues a task only when the view is attached, allows submitting and both ids are non-empty;
     * the task's outcome is ignored.
     */
    private void addSubtitleTask(String elementId, FlaggedText resourceRes) {
        if (view != null && view.canSubmit() && !TextUtils.isEmpty(elementId) && !TextUtils.isEmpty(resourceRes.getText())) {
            AiSubtitleManager.addTask(elementId, this.remark, this.attachments, resourceRes, new AiSubtitleManager.AddTaskCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    /**
     * Returns silently unless a save is in progress and the view is attached; a missing resource
     * id or missing data just ends the save state.
     */
    private void trySave() {
        if (view == null || !saving) {
            return;
        }
        String videoRes = this.videoSource.getText();
        if (TextUtils.isEmpty(videoRes) || elementData == null) {
            saving = false;
            return;
        }
        view.showProgressDialog();
        view.showSaving();
        // savedUrl goes to the model as the resource to unbind, so a replaced video is detached
        // from the element.
        data.saveElement(parentId, elementId, elementData, videoRes, savedUrl, new SuccessCallback2<String>() {
            @Override
            public void success(String result) {
                onSaved(result);
            }

            @Override
            public void onError(String code, String msg) {
                ReportLogger.reportLog("VideoCreate", "trySave", "failure,code=" + code + ",msg=" + msg, "error");
                onSaveFailed();
                saving = false;
            }

            @Override
            public void end() {
                //ignored
            }

            private void onSaved(String id) {
                if (view == null) {
                    return;
                }
                // A new element adopts the returned id only when it has none and the result is
                // non-empty.
                if (TextUtils.isEmpty(elementId) && !TextUtils.isEmpty(id)) {
                    elementId = id;
                }
                // The subtitle task is queued before onSaveSuccess, using the source that was just
                // saved.
                addSubtitleTask(elementId, videoSource);
                saving = false;
                view.hideProgressDialog();
                onSaveSuccess();
            }
        });
    }

    public void upload() {
        // A known resource id needs no upload: progress and state are marked done and the save
        // goes ahead.
        if (!TextUtils.isEmpty(videoSource.getText())) {
            uploadProgress = 100;
            uploadState = 2;
            trySave();
            return;
        }
        // A second call while uploading is ignored.
        if (uploadState == 1) {
            return;
        }
        // Any state other than idle restarts the bar at 0 for the new attempt.
        if (uploadState != 0) {
            uploadProgress = 0;
        }
        uploadState = 1;
        // A retry count of 1 means a single upload attempt with no retry.
        data.requestSubtitle(videoPath, 1, resumable, new StatsCallback<String>() {
            @Override
            public void onError(String code, String msg) {
                if (view == null) {
                    return;
                }
                ReportLogger.reportLog("VideoCreate", "upload", "failure,code=" + code + ",msg=" + msg, "error");
                // The failure counts as a failed save only while saving; state is reset so the
                // next call starts a fresh upload.
                if (saving) {
                    onSaveFailed();
                }
                uploadProgress = 0;
                uploadState = 0;
                saving = false;
            }

            @Override
            public void onResult(String path, String url, String msg) {
                onUploaded(path, url, msg);
            }

            @Override
            public void onStats(String percent, String path, int progress, long fileSize) {
                if (saving && view != null) {
                    // Progress is tracked only while saving and never decreases: reports of 40
                    // then 35 keep 40.
                    if (uploadProgress < progress) {
                        uploadProgress = progress;
                    }
                    view.showUploadProgress(uploadProgress);
                }
            }

            private void onUploaded(String path, String url, String mimeType) {
                // The result is used only if it belongs to the current videoPath; a finished
                // upload outside a save keeps the id, and trySave returns early until a save
                // starts.
                if (view != null && videoPath != null && videoPath.equals(path)) {
                    uploadState = 2;
                    videoSource = new FlaggedText(url);
                    trySave();
                }
            }

            @Override
            public void end() {
                // ignored
            }
        });
    }
}
