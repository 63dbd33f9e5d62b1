/*
 * Drives the screen that creates or edits an audio-based course element: it loads the element and
 * its audio, text and segment resources, uploads local images and audio, then saves the element
 * and binds its resources. Loading runs loadData, optionally requestSubtitle, then fetchResources,
 * whose three requests each set a flag and call finishIfReady. Saving runs save, uploadImages and
 * startAudioConversion; each finished upload calls saveIfReady, which continues through
 * saveElement, uploadTextAndSegment, uploadResourceRecord, saveResource, saveElementLocal and
 * onSaveSuccess. imageUploadState and audioUploadState gate this: 0 allows an upload to start, 1
 * marks it running, 2 marks it complete.
 */
package element.session;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.JsonUtil;
import com.library.util.NetworkUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceAudioInfo;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.componentffmpeg2.R;
import com.melsanor.componentservice.media.bean.ConvertedParamBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.TinyCourse;
import com.melsanor.dao.TinyPlayAction;
import com.melsanor.dao.TinyPlayActionDao;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.model.MP3Segment;
import com.melsanor.model.SessionTag;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MediaPathUtils;

import app.event.ElementIndex;
import app.event.EmptyRecordU;
import app.event.KeyCountV;

import app.analytics.LogEvent;
import app.analytics.LogReporter;

import org.greenrobot.eventbus.EventBus;

import app.common.ImageCompressor;

import app.subtitle3.AiSubtitleManager;

import mediautil.AudioHelper;

import util.AiSubtitleCheck;

import app.text.FlaggedText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TinySessionCreateAudioPresenter extends SubtitleBasePresenter {

    /**
     * Launch arguments; elementId is written back into it once a new element is created.
     */
    public final AudioCreateIntentBundle intentBundle;
    /**
     * Launch mode: states 2, 4 and 5 skip uploads in prepareImages, 2 and 5 skip draft caching and
     * draft deletion, and 3 and 5 add steps in onSaveSuccess.
     */
    public final int state;
    public final TinyCourse course;
    public final boolean isHomework;
    public final String parentId;
    /**
     * Empty means the element does not exist yet; saveElement fills it from the server's reply.
     */
    public String elementId;

    /**
     * Resource ids from resource_arr or from the server; fetchResources only fills an id that is
     * still empty.
     */
    public String audioResourceId;
    public String textResourceId;
    public String segmentResourceId;
    public String textUrl;
    public String segmentUrl;
    /**
     * Set by the three requests in fetchResources; finishIfReady waits until all three are true.
     */
    public boolean audioInfoLoaded;
    public boolean textInfoLoaded;
    public boolean segmentInfoLoaded;
    public ElementDataBean elementData;
    /**
     * Upload percentage keyed by image index; updateUploadProgress averages these together with
     * audioProgress.
     */
    public SparseIntArray imageUploadProgress = new SparseIntArray();
    /**
     * Collects the paths of compressed copies produced by uploadImages.
     */
    public List localImagePaths = new ArrayList();
    public int audioProgress;
    /**
     * 0 lets uploadImages start, 1 means the image task is queued or running, 2 means every image
     * has a remote URL; saveIfReady needs 2 here and in audioUploadState.
     */
    public int imageUploadState;
    public int audioUploadState;
    /**
     * Both must be true before uploadResourceRecord sends the audio resource record.
     */
    public boolean textReady;
    public boolean segmentReady;
    /**
     * Stored by save and later handed to AiSubtitleManager.addTask after the resource is saved.
     */
    public String uploadPath = "";
    public List uploadFiles = new ArrayList();
    /**
     * True from save until success or a failure callback; saveIfReady only proceeds while it is
     * true, and progress toasts only appear while it is.
     */
    public boolean saving;

    /**
     * Background thread for image compression; created in initWorkThread and shut down in
     * stopWorkThread.
     */
    public HandlerThread workThread;
    public Handler workHandler;

    /**
     * Copies the launch values and starts the work thread immediately, so release is needed to
     * stop it.
     */
    public TinySessionCreateAudioPresenter(AudioCreateIntentBundle intentBundle) {
        this.intentBundle = intentBundle;
        this.state = intentBundle.state;
        this.course = intentBundle.tinyCourse;
        this.isHomework = intentBundle.isHomework;
        this.parentId = intentBundle.parentId;
        this.elementId = intentBundle.elementId;
        initWorkThread();
    }

    /**
     * Model stored as data; the other methods cast data to ElementSubmitApi for every network
     * call.
     */
    @Override
    public ElementSubmitApi getData() {
        return new TinySessionAudioModel();
    }

    /**
     * Deletes the local recording and every MP3 segment file on a new thread so the caller does
     * not wait on disk I/O; null or empty entries are skipped.
     */
    public final void deleteLocalFiles() {
        if (course != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(course.spareAudioUrl)) {
                        File file = new File(course.spareAudioUrl);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (course.mp3Segments != null) {
                        for (MP3Segment mp3Segment : course.mp3Segments) {
                            if (mp3Segment != null && !TextUtils.isEmpty(mp3Segment.fileName)) {
                                File file = new File(mp3Segment.fileName);
                                if (file.isFile()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Stops the work thread, then cancels pending requests in the model.
     */
    public void release() {
        stopWorkThread();
        ((ElementSubmitApi) data).cancel();
    }

    /**
     * Queries subtitle data for the element; the callback continues the load through
     * onSubtitleLoaded, which ends in fetchResources.
     */
    public final void requestSubtitle(String elementId, ElementDataBean elementDataBean) {
        AiSubtitleManager.querySubtitleRes(elementId, (success, subtitleRes, msg) ->
                onSubtitleLoaded(elementDataBean, success, subtitleRes, msg));
    }

    /**
     * Last step of a save: hides the dialog, clears saving and removes local recording files
     * before notifying and navigating. Homework posts a KeyCountV and opens the homework submit
     * screen; otherwise the element is reloaded and posted, with an ElementIndex event for state 5
     * and group detail navigation for state 3.
     */
    public void onSaveSuccess() {
        SubtitleView subtitleView = (SubtitleView) view;
        // Without a view this returns before saving is cleared.
        if (subtitleView == null) {
            return;
        }
        subtitleView.hideProgressDialog();
        saving = false;

        ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.course_successful));
        deleteLocalFiles();
        if (isHomework) {
            EventBus.getDefault().post(new KeyCountV(parentId, 3));
            ActivityNavigator.goHomeworkSubmitSimple(((SubtitleView) view).getActivity(), parentId, elementId);
        } else {
            TeacherUtil.loadElementAndPost(elementId);
            if (state == 5) {
                ElementIndex event = new ElementIndex(1, elementData);
                EventBus.getDefault().post(event);
            }
            if (state == 3) {
                ActivityNavigator.goGroupDetail(
                        ((SubtitleView) view).getActivity(), parentId);
            }
        }
        // Posted on both the homework and the non-homework path, after their own events.
        EventBus.getDefault().post(new EmptyRecordU());
    }

    /**
     * For states 2, 4 and 5 both uploads are marked complete, so a later save goes straight to
     * saveElement; otherwise every image gets a progress slot and uploads start 200 ms later on
     * the UI handler.
     */
    public void prepareImages() {
        if (view == null) {
            return;
        }
        if (state == 2 || state == 4 || state == 5) {
            imageUploadState = 2;
            audioUploadState = 2;
            return;
        }

        // Needs tinyImgUrls to be non-null here; one slot per image is created, e.g. 3 images give
        // keys 0, 1 and 2 at 0%.
        int size = course.tinyImgUrls.size();
        for (int i = 0; i < size; i++) {
            imageUploadProgress.put(i, 0);
        }
        imageUploadState = 0;
        audioUploadState = 0;

        ((BaseActivity) ((SubtitleView) view).getActivity()).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImages(false);
                startAudioConversion(false);
                UMULog.d("TinySessionCreateAudioContract", "imgUploadState: " + imageUploadState
                        + "\naudioUploadState: " + audioUploadState);
            }
        }, 200L);
    }

    /**
     * Picks resource ids from resource_arr, then requests the audio resource and, when ids exist,
     * the text and segment resources in parallel; each branch sets its loaded flag and calls
     * finishIfReady, so the view refreshes only once all three have answered.
     */
    public final void fetchResources(ElementDataBean elementData) {
        if (elementData.resource_arr != null) {
            // Walks the list from the end and only fills an empty id, so the last entry of each
            // type wins; e.g. type-5 entries at indices 0 and 2 yield the one at index 2.
            for (int i = elementData.resource_arr.size() - 1; i >= 0; i--) {
                ResourceBaseBean resource = elementData.resource_arr.get(i);
                switch (resource.resource_type) {
                    case 5:
                        if (TextUtils.isEmpty(audioResourceId)) {
                            audioResourceId = resource.resource_id;
                        }
                        break;
                    case 13:
                        if (TextUtils.isEmpty(segmentResourceId)) {
                            segmentResourceId = resource.resource_id;
                        }
                        break;
                    case 14:
                        if (TextUtils.isEmpty(textResourceId)) {
                            textResourceId = resource.resource_id;
                        }
                        break;
                }
            }
        }

        // Without an audio resource nothing is fetched and the loaded flags keep their previous
        // values.
        if (TextUtils.isEmpty(audioResourceId)) {
            CallbackUtils.hideLoading(view);
            return;
        }

        // Reset before any request so an earlier load cannot satisfy finishIfReady.
        audioInfoLoaded = false;
        textInfoLoaded = false;
        segmentInfoLoaded = false;

        // 音频资源
        ((ElementSubmitApi) data).fetchAudioResource(elementId, audioResourceId, new SuccessCallback2<ResourceAudioBean>() {
            // A null bean or missing view only hides loading and leaves audioInfoLoaded false, so
            // finishIfReady never refreshes for this load.
            public void handleAudioResource(ResourceAudioBean resourceAudioBean) {
                if (view == null || resourceAudioBean == null) {
                    CallbackUtils.hideLoading(view);
                    return;
                }

                ResourceAudioInfo audioInfo = resourceAudioBean.audio_weike;
                if (audioInfo != null) {
                    if (audioInfo.imgArr != null) {
                        // The server's image list replaces the course's list only when it is
                        // present.
                        course.tinyImgUrls = new ArrayList<>(audioInfo.imgArr);
                    }
                    course.audioUrl = audioInfo.audioUrl;
                    float duration = NumberUtil.parseFloat(audioInfo.audioDuration);
                    // The parsed value is multiplied by 1000 and stored as a float string; e.g.
                    // "12.5" becomes "12500.0".
                    course.audioDuration = String.valueOf(duration * 1000);
                    // Local segments are reset to an empty list whenever audio info is present.
                    course.mp3Segments = new ArrayList<>();
                }

                // Play actions from the response replace the course's actions only when the list
                // is present.
                List actArr = resourceAudioBean.act_arr;
                if (actArr != null) {
                    course.actions = new ArrayList<>(actArr);
                }

                audioInfoLoaded = true;
                finishIfReady();
            }

            @Override
            public void onError(String error, String erroInfo) {
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void end() {

            }

            @Override
            public void success(ResourceAudioBean object) {
                handleAudioResource(object);
            }
        });

        // 文稿信息
        if (TextUtils.isEmpty(textResourceId)) {
            // No text resource counts as loaded so finishIfReady does not wait for it.
            textInfoLoaded = true;
        } else {
            ApiResourceGet apiResourceGet = new ApiResourceGet();
            apiResourceGet.resource_type = String.valueOf(14);
            apiResourceGet.resource_id = textResourceId;
            ApiAgent.request(apiResourceGet.buildApiObj(), new ApiCallback() {
                @Override
                public void end() {

                }

                @Override
                public void failure(String e_code, String e_info, String msg) {
                    // A failed text request still marks text as loaded so the screen is not held
                    // up; only success sets textPath.
                    textInfoLoaded = true;
                    finishIfReady();
                }

                @Override
                public void onToast(int e_code, String msg) {

                }

                @Override
                public void start() {

                }

                @Override
                public void success(String e_code, String msg, ApiObj apiObj) {
                    // With no view the flag stays unset, which does not matter because
                    // finishIfReady also requires a view.
                    if (view == null) {
                        return;
                    }
                    // resourceInfo is read from the request object after success; when it is
                    // absent the flag is still set.
                    if (apiResourceGet.resourceInfo != null) {
                        textUrl = apiResourceGet.resourceInfo.url;
                        course.textPath = textUrl;
                    }
                    textInfoLoaded = true;
                    finishIfReady();
                }
            });
        }

        // 分段信息
        if (TextUtils.isEmpty(segmentResourceId)) {
            // Same handling as the text branch, for the segment resource of type 13.
            segmentInfoLoaded = true;
        } else {
            ApiResourceGet apiResourceGet = new ApiResourceGet();
            apiResourceGet.resource_type = String.valueOf(13);
            apiResourceGet.resource_id = segmentResourceId;
            ApiAgent.request(apiResourceGet.buildApiObj(), new ApiCallback() {
                @Override
                public void end() {

                }

                @Override
                public void failure(String e_code, String e_info, String msg) {
                    // A failed segment request still marks segments as loaded, leaving segmentPath
                    // unchanged.
                    segmentInfoLoaded = true;
                    finishIfReady();
                }

                @Override
                public void onToast(int e_code, String msg) {

                }

                @Override
                public void start() {

                }

                @Override
                public void success(String e_code, String msg, ApiObj apiObj) {
                    if (view == null) {
                        return;
                    }
                    if (apiResourceGet.resourceInfo != null) {
                        segmentUrl = apiResourceGet.resourceInfo.url;
                        course.segmentPath = segmentUrl;
                    }
                    segmentInfoLoaded = true;
                    finishIfReady();
                }
            });
        }
    }

    /**
     * Creates the thread and handler only when missing, so repeated calls reuse them; the handler
     * is built after start so getLooper has a looper to return.
     */
    public final void initWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("DrawTask HandlerThread");
            workThread.start();
        }
        if (workHandler == null) {
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * True when every image has a non-empty remote imageUrl; a null course, a null list or an
     * empty list also count as uploaded.
     */
    public final boolean isAllImageUploaded() {
        if (course != null && course.tinyImgUrls != null) {
            for (TinyCourseImageUrl tinyCourseImageUrl : course.tinyImgUrls) {
                if (TextUtils.isEmpty(tinyCourseImageUrl.imageUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the failure message if there is one, but still binds the element, applies the subtitle
     * result and continues to fetchResources.
     */
    public final void onSubtitleLoaded(ElementDataBean elementDataBean, boolean success, SubtitleRes subtitleRes, String msg) {
        if (view == null) return;
        if (!success && !TextUtils.isEmpty(msg)) {
            ToastUtil.showText(msg);
        }

        ((SubtitleView) view).bindElementData(elementDataBean);
        ((SubtitleView) view).updateSubtitleState(subtitleRes);
        fetchResources(elementDataBean);
    }

    /**
     * With no network both upload states return to 0 and saving is cleared, so a later save
     * restarts the uploads. If both uploads are already complete the element is saved directly;
     * otherwise progress is shown, the model is reset and image upload and audio conversion start,
     * each of which ends in saveIfReady.
     */
    public void save(ElementDataBean elementData, List uploadFiles, String uploadPath) {
        this.uploadFiles = uploadFiles;
        this.uploadPath = uploadPath;
        // A connected type of -1 is handled as no connection.
        if (NetworkUtil.getConnectedType(XApplication.getInstance()) == -1) {
            imageUploadState = 0;
            audioUploadState = 0;
            saving = false;
            ((ElementSubmitApi) data).reset();
            ToastUtil.showText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.Connection_Error));
            return;
        }
        // Set before any upload can call saveIfReady, which requires it.
        saving = true;
        this.elementData = elementData;
        if (imageUploadState == 2
                && audioUploadState == 2) {
            UMULog.d("saveElementFirst");
            saveElement();
        } else {
            updateUploadProgress();
            if (view != null) {
                ((SubtitleView) view).setSubmitEnabled(true);
                ((SubtitleView) view).showProgressDialog();
            }
            ((ElementSubmitApi) data).reset();
            // 优先上传图片，然后再算语音转换
            uploadImages(true);
            // Both calls return at once unless their state is 0, so uploads already running are
            // not started twice.
            startAudioConversion(true);
        }
    }

    /**
     * Creates the element when elementId is empty, then uploads text and segments; an existing
     * element goes straight to uploadTextAndSegment.
     */
    public final void saveElement() {
        if (view != null) {
            ((SubtitleView) view).onSubtitleSaved();
        }
        boolean isEdit = !TextUtils.isEmpty(elementId);
        if (!isEdit) {
            ((ElementSubmitApi) data).saveHomeworkElement(isHomework, parentId, elementId, elementData, new SuccessCallback2<String>() {
                public void onElementSaved(String elementId) {
                    if (view == null) {
                        return;
                    }
                    // Both copies of the id are updated before uploadTextAndSegment, whose calls
                    // use elementId.
                    intentBundle.elementId = elementId;
                    TinySessionCreateAudioPresenter.this.elementId = elementId;
                    uploadTextAndSegment();
                }

                @Override
                public void onError(String error, String erroInfo) {
                    LogEvent log = new LogEvent.Builder().message("save_tiny_element").level("warn").build();
                    LogReporter.reportLog(log);
                    if (view == null) {
                        return;
                    }
                    // Failure clears saving and passes the error text to the subtitle view, so the
                    // user can save again.
                    saving = false;
                    ((SubtitleView) view).updateSubtitleText(erroInfo, error, "normal");
                }

                @Override
                public void end() {

                }

                @Override
                public void success(String object) {
                    onElementSaved(object);
                }
            });
        } else {
            uploadTextAndSegment();
        }
    }

    /**
     * Saves the element again once its audio resource is recorded, then queues the subtitle task
     * and writes local data.
     */
    public void saveResource() {
        ((ElementSubmitApi) data).saveHomeworkElement(isHomework, parentId, elementId, elementData, new SuccessCallback2<String>() {
            public void onResourceSaved(String elementId) {
                if (view == null) {
                    return;
                }
                // Uses the presenter's elementId, not the value returned by this call.
                uploadAttachmentFiles(TinySessionCreateAudioPresenter.this.elementId, audioResourceId);
                saveElementLocal();
            }

            @Override
            public void onError(String error, String erroInfo) {
                LogEvent log = new LogEvent.Builder().message("save_tiny_element").level("warn").build();
                LogReporter.reportLog(log);
                if (view == null) {
                    return;
                }
                saving = false;
                ((SubtitleView) view).updateSubtitleText(erroInfo, error, "normal");
            }

            @Override
            public void end() {

            }

            @Override
            public void success(String object) {
                onResourceSaved(object);
            }
        });
    }

    /**
     * Adds a subtitle task only while the view is in subtitle editing and both ids are present;
     * its result callbacks do nothing.
     */
    public final void uploadAttachmentFiles(String elementId, String audioResourceId) {
        if (view != null && ((SubtitleView) view).isSubtitleEditing()
                && !TextUtils.isEmpty(elementId)
                && !TextUtils.isEmpty(audioResourceId)) {
            AiSubtitleManager.addTask(elementId, uploadPath, uploadFiles, new FlaggedText(audioResourceId)
                    , new AiSubtitleManager.AddTaskCallback() {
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
     * On a new thread, copies the local recording to the cache path of the uploaded audio and
     * stores the element's play actions, then on the UI thread clears the draft, deletes local
     * images, may submit a reply and finishes with onSaveSuccess.
     */
    private void saveElementLocal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                Activity activity = ((SubtitleView) view).getActivity();
                // 将本地录音复制到已上传音频对应的缓存路径
                if (!TextUtils.isEmpty(course.spareAudioUrl) && !TextUtils.isEmpty(course.audioUrl)) {
                    // The destination is the cache path derived from the remote audio URL.
                    String cachePath = MediaPathUtils.getAudioCachePath(activity, course.audioUrl);
                    FileBaseHandlerHelper.copy(new File(course.spareAudioUrl), new File(cachePath));
                }
                // 保存播放动作
                try {
                    // An existing row for the element is reused so insertOrReplace updates it
                    // rather than adding one; unique() throws when several rows match, which the
                    // catch absorbs along with database errors.
                    AbstractDao tinyPlayActionDao = DaoManager.INSTANCE.getDaoSession().getTinyPlayActionDao();
                    TinyPlayAction playAction = (TinyPlayAction) tinyPlayActionDao.queryBuilder()
                            .where(TinyPlayActionDao.Properties.SessionId.eq(elementId)).unique();
                    if (playAction == null) {
                        playAction = new TinyPlayAction();
                    }
                    playAction.sessionId = elementId;
                    playAction.action = JsonUtil.object2Json(course.actions);
                    tinyPlayActionDao.insertOrReplace(playAction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The remaining steps touch the view and events, so they run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public final void deleteLocalImages() {
                        List<TinyCourseImageUrl> tinyImgUrls = course.tinyImgUrls;
                        if (tinyImgUrls != null) {
                            for (TinyCourseImageUrl tinyCourseImageUrl : tinyImgUrls) {
                                MediaPathUtils.deleteFile(tinyCourseImageUrl.localImgUrl);
                            }
                        }
                    }

                    @Override
                    public void run() {
                        // Drafts are cached only for states other than 2 and 5 in onResourceReady,
                        // and only those states delete them here.
                        if (state != 2 && state != 5) {
                            if (isHomework) {
                                ElementCacheHelper.deleteTinyHomework(course.parentId);
                            } else {
                                ElementCacheHelper.deleteTinyElement(course.elementId);
                            }
                        }
                        // Image files are deleted through OS.async rather than inline in this UI
                        // callback.
                        OS.async(() -> deleteLocalImages());
                        // For state 3 a reply is submitted only when at least one of the linked id
                        // lists or the source session id is set.
                        if (state == 3 && (course.studentIds != null
                                || course.commentIds != null || course.photoIds != null
                                || course.fromSessionId != null)) {
                            ((ElementSubmitApi) data).submitWeikeReply(elementId, course.studentIds,
                                    course.commentIds, course.photoIds, course.fromSessionId);
                        }
                        onSaveSuccess();
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads and binds the text (type 14) and segment (type 13) files in parallel; each sets its
     * ready flag and calls uploadResourceRecord, which continues only once both are true.
     */
    public final void uploadTextAndSegment() {
        //文稿
        segmentReady = false;
        textReady = false;

        // autoSave is false only for state 2 and is passed to each model call in this chain.
        boolean autoSave = true;
        if (state == 2) {
            autoSave = false;
        }

        final boolean finalAutoSave = autoSave;
        String textPath = course.textPath;
        // An empty path, or a local path whose file no longer exists, is treated as ready without
        // uploading; http paths are always sent.
        if (TextUtils.isEmpty(textPath) || (!textPath.startsWith("http") && !new File(textPath).exists())) {
            textReady = true;
            uploadResourceRecord(autoSave);
        } else {
            // The presenter's id takes priority; the course's stored id is only used when the
            // presenter has none.
            if (course.textResourceId != null && textResourceId == null) {
                textResourceId = course.textResourceId;
            }

            ((ElementSubmitApi) data).uploadAndBindResource(isHomework, autoSave, elementId, textResourceId, course.textFileSize,
                    textPath, 14, new SuccessCallback2<String>() {
                        public void onTextUploaded(String resId) {
                            if (view == null) {
                                return;
                            }

                            // An empty id leaves textReady false, so the chain stops without any
                            // error shown.
                            if (!TextUtils.isEmpty(resId)) {
                                textResourceId = resId;
                                textReady = true;
                                uploadResourceRecord(finalAutoSave);
                            }
                        }

                        @Override
                        public void onError(String error, String erroInfo) {
                            if (view == null) {
                                return;
                            }
                            saving = false;
                            ((SubtitleView) view).updateSubtitleText(erroInfo, error, "normal");
                        }

                        @Override
                        public void end() {

                        }

                        @Override
                        public void success(String object) {
                            onTextUploaded(object);
                        }
                    });
        }

        // 语音分段
        String segmentPath = course.segmentPath;
        // Same test as for the text file: a missing local segment file is skipped and counts as
        // ready.
        if (TextUtils.isEmpty(segmentPath) || (!segmentPath.startsWith("http") && !new File(segmentPath).exists())) {
            segmentReady = true;
            uploadResourceRecord(autoSave);
        } else {
            if (course.segmentResourceId != null && segmentResourceId == null) {
                segmentResourceId = course.segmentResourceId;
            }

            ((ElementSubmitApi) data).uploadAndBindResource(isHomework, autoSave, elementId, segmentResourceId,
                    course.segmentFileSize, course.segmentPath, 13, new SuccessCallback2<String>() {
                        public void onSegmentUploaded(String resId) {
                            if (view == null) {
                                return;
                            }
                            // As with text, an empty id stops the chain here without an error.
                            if (!TextUtils.isEmpty(resId)) {
                                segmentResourceId = resId;
                                segmentReady = true;
                                uploadResourceRecord(finalAutoSave);
                            }
                        }

                        @Override
                        public void onError(String error, String erroInfo) {
                            if (view == null) {
                                return;
                            }
                            saving = false;
                            ((SubtitleView) view).updateSubtitleText(erroInfo, error, "normal");
                        }

                        @Override
                        public void end() {

                        }

                        @Override
                        public void success(String object) {
                            onSegmentUploaded(object);
                        }
                    });
        }
    }

    public void setImageUploadState(int imageUploadState) {
        this.imageUploadState = imageUploadState;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    /**
     * Shows the average across audio and every image; e.g. audio 100 and two images at 50 and 0
     * give (100 + 50 + 0) / 3 = 50 with integer division.
     */
    public void updateUploadProgress() {
        SubtitleView subtitleView = (SubtitleView) view;
        if (subtitleView == null) {
            return;
        }
        Activity activity = subtitleView.getActivity();
        int total = audioProgress;
        // get(i) reads by key, which matches because slots are keyed 0 to n-1 by image index.
        for (int i = 0; i < imageUploadProgress.size(); i++) {
            total += imageUploadProgress.get(i);
        }
        String text = activity.getString(com.melsanor.i18n.R.string.uploading, total / (imageUploadProgress.size() + 1));
        subtitleView.showToast(text);
    }

    /**
     * Called by both the text and segment branches; only the call that finds both ready saves the
     * audio resource with the course and then continues to saveResource.
     */
    public final void uploadResourceRecord(boolean autoSave) {
        // When both paths are empty, the text branch returns here because segmentReady is still
        // false, and the segment branch makes the only call through.
        if (!textReady || !segmentReady) {
            return;
        }
        ((ElementSubmitApi) data).saveAudioResource(isHomework, autoSave, elementId, audioResourceId, course, new SuccessCallback2<String>() {
            public void onResourceSaved(String resourceId) {
                if (view == null) {
                    return;
                }

                // An empty id ends the chain here without an error.
                if (!TextUtils.isEmpty(resourceId)) {
                    audioResourceId = resourceId;
                    saveResource();
                }
            }

            @Override
            public void onError(String error, String erroInfo) {
                LogEvent log = new LogEvent.Builder().message("save_tiny_resource").level("warn").build();
                LogReporter.reportLog(log);
                if (view == null) {
                    return;
                }
                saving = false;
                ((SubtitleView) view).updateSubtitleText(erroInfo, error, "normal");
            }

            @Override
            public void end() {

            }

            @Override
            public void success(String object) {
                onResourceSaved(object);
            }
        });
    }

    /**
     * Earlier calls do nothing; only the one that finds all three flags set hides loading and
     * refreshes.
     */
    public final void finishIfReady() {
        if (view != null && audioInfoLoaded && textInfoLoaded && segmentInfoLoaded) {
            CallbackUtils.hideLoading(view);
            ((SubtitleView) view).refreshSubtitleView();
        }
    }

    /**
     * Drops pending tasks, quits the looper, waits up to 10 ms for the thread to end, then
     * interrupts it.
     */
    public final void stopWorkThread() {
        // 清空所有的消息
        workHandler.removeCallbacksAndMessages(null);
        // The field is cleared first, and the local reference is used for the shutdown.
        HandlerThread moribund = workThread;
        workThread = null;
        moribund.quit();
        try {
            moribund.join(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        moribund.interrupt();
    }

    /**
     * Runs only while imageUploadState is 0. If an image lacks a remote URL, a task on the work
     * thread compresses large or outside images and posts each upload to the UI handler; otherwise
     * every slot is set to 100, the state becomes 2 and saveIfReady is tried.
     */
    public void uploadImages(boolean force) {
        if (imageUploadState != 0) {
            return;
        }

        if (!isAllImageUploaded() && workHandler != null) {
            imageUploadState = 1;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (view == null) {
                        return;
                    }

                    List<TinyCourseImageUrl> imgUrls = course.tinyImgUrls;
                    int size = imgUrls.size();
                    for (int i = 0; i < size; i++) {
                        final TinyCourseImageUrl tinyCourseImageUrl = imgUrls.get(i);
                        // Only images without a remote URL and with a local path are sent; the
                        // index travels with each upload so progress and results land in the same
                        // slot.
                        if (TextUtils.isEmpty(tinyCourseImageUrl.imageUrl)) {
                            String localUrl = tinyCourseImageUrl.localImgUrl;
                            if (localUrl != null) {
                                final BaseActivity baseActivity = (BaseActivity) ((SubtitleView) view).getActivity();

                                File file = new File(localUrl);
                                // A missing local file is replaced by a default image saved from
                                // resources, while the original local path is still passed as the
                                // last argument.
                                if (!file.exists()) {
                                    final int index = i;
                                    baseActivity.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadImageOrAudio(true, index, MediaPathUtils.saveRawResourceAsPicture(baseActivity, R.drawable.image_default), localUrl);
                                        }
                                    });
                                } else {
                                    String imgPath;
                                    // 图片已在本地图片目录下，并且小于2M，不压缩
                                    if (MediaPathUtils.isTinyImagePath(localUrl) && file.length() / 1024L / 1024L < 2) {
                                        imgPath = localUrl;
                                    } else {
                                        // Compression runs here on the work thread, keeping it off
                                        // the UI thread.
                                        String resultPath = new ImageCompressor.ImageCompressBuilder(baseActivity)
                                                .setSourcePath(localUrl)
                                                .setOutputPath(MediaPathUtils.getCompressDir(baseActivity)
                                                        .concat(File.separator)
                                                        .concat(String.valueOf(System.currentTimeMillis()))
                                                        .concat(".jpg"))
                                                .compressTo(MediaPathUtils.getCompressDir(baseActivity)
                                                        .concat(File.separator)
                                                        .concat(String.valueOf(System.currentTimeMillis()))
                                                        .concat(".jpg"))
                                                .getResultPath();
                                        localImagePaths.add(resultPath);
                                        imgPath = resultPath;
                                    }

                                    final String finalImgPath = imgPath;
                                    final int imgPo = i;
                                    // The upload itself is started on the UI handler.
                                    baseActivity.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadImageOrAudio(true, imgPo, finalImgPath, localUrl);
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            };
            workHandler.post(task);
        } else {
            for (int i = 0; i < imageUploadProgress.size(); i++) {
                imageUploadProgress.put(i, 100);
            }
            imageUploadState = 2;
            saveIfReady();
        }

    }

    /**
     * Continues to saveElement only when both uploads are complete, a save is in progress, every
     * image has a remote URL and the audio URL is set; each completion calls this, so whichever
     * upload finishes last triggers the save.
     */
    public final void saveIfReady() {
        // 需保证图片&语音已完全上传，且正在保存
        if (imageUploadState == 2
                && audioUploadState == 2
                && saving) {
            if (isAllImageUploaded() && !TextUtils.isEmpty(course.audioUrl)) {
                saveElement();
            }
        }
    }

    /**
     * Hands the upload-finished result to the UI thread through ImageUploadResultTask.
     */
    public final void onImageUploadDone(final boolean isImg, final int imgPo, final String localUrl, final String videoLocalPath) {
        if (view == null) {
            return;
        }
        final Activity activity = ((SubtitleView) view).getActivity();
        activity.runOnUiThread(new ImageUploadResultTask(this, activity, videoLocalPath, localUrl, isImg, imgPo));
    }

    /**
     * Runs only while audioUploadState is 0. Audio that already has a remote URL is marked
     * complete and saveIfReady is tried; otherwise the local recording is uploaded directly or
     * first converted to a timestamped MP3 whose callback continues the upload.
     */
    public void startAudioConversion(boolean force) {
        if (audioUploadState != 0) {
            return;
        }

        if (TextUtils.isEmpty(course.audioUrl)) {
            audioUploadState = 1;
            final String localPath = course.spareAudioUrl;

            // Requires spareAudioUrl to be non-null here; the view is tested first because the MP3
            // directory below needs its activity.
            if (view == null || localPath.startsWith("http") || localPath.endsWith(".mp3")) {
                final int imgPo = 0;
                uploadImageOrAudio(false, imgPo, localPath, localPath);
            } else {
                final String mp3Path = MediaPathUtils.getMp3Dir(((SubtitleView) view).getActivity()) + File.separator
                        + "audio_" + System.currentTimeMillis() + ".mp3";
                AudioHelper.convertToMp3(localPath, mp3Path, new ConvertedParamBean(),
                        new AudioConvertCallback(this, localPath, mp3Path));
            }
        } else {
            audioProgress = 100;
            audioUploadState = 2;
            saveIfReady();
        }

    }

    /**
     * Queues one file upload and routes its progress and result back into the presenter. A missing
     * or empty path resets that kind's state to 0 so a later save can retry, and hides loading.
     */
    public final void uploadImageOrAudio(final boolean isImg, final int imgPo, final String localPath, final String videoLocalPath) {
        if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            if (isImg) {
                imageUploadState = 0;
            } else {
                audioUploadState = 0;
            }
            CallbackUtils.hideLoading(view);
            return;
        }

        if (isImg) {
            // This item's progress restarts at 0 before queuing, which lowers the average shown by
            // updateUploadProgress until progress arrives.
            imageUploadProgress.put(imgPo, 0);
        } else {
            audioProgress = 0;
        }
        ((ElementSubmitApi) data).enqueueUpload(isImg, imgPo, localPath, videoLocalPath, new UploadCallback() {
            @Override
            public void onUploaded(String localUrl, String videoLocalPath, boolean isImage, int imgPo, String realPath, String compressPath) {
                // Each finished upload is logged at warn level with a type-specific message before
                // its result is passed on.
                String message = isImage ? "upload_tiny_image" : "upload_tiny_audio";
                LogEvent logEvent = new LogEvent.Builder().message(message).level("warn").build();
                LogReporter.reportLog(logEvent);
                onImageUploadDone(isImage, imgPo, localUrl, videoLocalPath);
            }

            @Override
            public void onUploadProgress(String type, String realPath, int progress, long curSize) {
                // Progress of type "imageweike" goes to this call's image slot; any other type
                // counts as audio.
                if ("imageweike".equals(type)) {
                    imageUploadProgress.put(imgPo, progress);
                } else {
                    audioProgress = progress;
                }
                if (saving) {
                    updateUploadProgress();
                }
            }

            @Override
            public void end() {

            }

            @Override
            public void onResourceReady(Object object, boolean isImage, int imgPo, String localPath, String localUrl) {
                UploadObj uploadObj = (UploadObj) object;
                UMULog.d("TinySessionCreateAudioContract", "success isImg: " + isImage + "imgPo ");
                if (isImage) {
                    List<TinyCourseImageUrl> tinyCourseImageUrlList = course.tinyImgUrls;
                    if (tinyCourseImageUrlList != null && tinyCourseImageUrlList.size() > imgPo) {
                        TinyCourseImageUrl tinyCourseImageUrl = tinyCourseImageUrlList.get(imgPo);
                        UMULog.d("TinySessionCreateAudioContract", "tinyCourseImageUrl.localImgUrl: " + tinyCourseImageUrl.localImgUrl);
                        UMULog.d("TinySessionCreateAudioContract", "localUrl: " + localUrl);
                        // The remote path is stored only if the slot still holds the same local
                        // image, so a slot changed during the upload is left alone.
                        if (localUrl.equals(tinyCourseImageUrl.localImgUrl)) {
                            UMULog.d("TinySessionCreateAudioContract", "tinyCourseImageUrl.imageUrl: " + tinyCourseImageUrl.imageUrl);
                            UMULog.d("TinySessionCreateAudioContract", "getResourcePath : " + uploadObj.getRequestUploadObj().getResourcePath());
                            tinyCourseImageUrl.imageUrl = uploadObj.getRequestUploadObj().getResourcePath();
                        }
                    }

                    // The state becomes 2 only when the last image receives its URL.
                    if (isAllImageUploaded()) {
                        UMULog.d("TinySessionCreateAudioContract", "isAllImgUpload");
                        imageUploadState = 2;
                    }
                } else {
                    UMULog.d("TinySessionCreateAudioContract", "is not img ");
                    // The remote path becomes course.audioUrl, which saveIfReady and
                    // startAudioConversion check.
                    course.audioUrl = uploadObj.getRequestUploadObj().getResourcePath();
                    audioUploadState = 2;
                }

                // 缓存到本地
                if (state != 2
                        && state != 5) {
                    // Reached only for states other than 2 and 5; homework and element drafts are
                    // cached separately, matching what saveElementLocal deletes.
                    if (isHomework) {
                        ElementCacheHelper.saveTinyHomework(course);
                    } else {
                        ElementCacheHelper.saveTinyElement(course);
                    }
                }

                // Called after every resource, so the save continues once the other upload is
                // complete as well.
                saveIfReady();
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Shows loading and fetches the element; on success copies title, description, the required
     * flag and tags into the course, then either requests subtitles first when AI subtitles are
     * allowed and enabled for the element, or binds the element directly. Both routes end in
     * fetchResources.
     */
    @Override
    public void loadData() {
        CallbackUtils.showLoading(view);
        ((ElementSubmitApi) data).fetchElement(elementId, new SuccessCallback2<ElementDataBean>() {

            public void handleElement(ElementDataBean elementDataBean) {
                // A null element or missing view only hides loading, and no resources are fetched.
                if (view == null || elementDataBean == null) {
                    CallbackUtils.hideLoading(view);
                    return;
                }

                // 更新元素标题、标签等信息
                course.title = elementDataBean.title;
                course.desc = elementDataBean.desc;
                course.isRequire = AiSubtitleCheck.toBinStr(AiSubtitleCheck.isAiSubtitleOpened(elementDataBean.isRequire));

                List<SessionTag> tags = elementDataBean.tags;
                if (tags != null) {
                    List<String> responseTagList = new ArrayList<>();
                    for (SessionTag tag : tags) {
                        responseTagList.add(tag.tag);
                    }
                    // The course's tags are replaced only when the response includes a tag list.
                    course.tags = responseTagList;
                }

                if (AiSubtitleSwitch.isAiSubtitleAllowed() && elementDataBean.isOpenAiSubtitle()) {
                    requestSubtitle(elementId, elementDataBean);
                } else {
                    ((SubtitleView) view).bindElementData(elementDataBean);
                    fetchResources(elementDataBean);
                }

            }

            @Override
            public void onError(String error, String erroInfo) {
                CallbackUtils.hideLoading(view);
            }

            @Override
            public void end() {

            }

            @Override
            public void success(ElementDataBean object) {
                handleElement(object);
            }
        });
    }
}
