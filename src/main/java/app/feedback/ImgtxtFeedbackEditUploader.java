/*
 * Uploads an edited image-and-text feedback for one element and then saves it. startUpload checks
 * the network and builds a save bean on a background thread: it writes the text and segment data,
 * merges the recorded .mp3 pieces into one file when no spare audio path is set, and reads the
 * audio duration. Back on the UI thread it resets progress, compresses and uploads photos through
 * a handler thread, and uploads the audio. When both photoStatus and audioStatus reach 2 while
 * saving, the text and segment files are uploaded, the audio feedback is saved, and the three
 * returned ids are bound to the element. The status, progress, saving flag and saveBean fields are
 * shared by all these callbacks.
 */
package app.feedback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.library.base.XApplication;
import com.library.util.FileBaseHandlerHelper;
import com.library.util.NetworkUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.bean.ImgtxtFeedbackEditSaveBean;
import com.melsanor.bean.ResourceItem;
import com.melsanor.business.common.flutter.bean.AudioBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditBean;
import com.melsanor.business.common.flutter.bean.tiny.ImgtxtFeedbackEditPhotoBean;
import com.melsanor.flutter.activity.feedback.ImgtxtFeedbackEditActivity;
import com.melsanor.i18n.R;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.AudioDurationHelper;
import com.melsanor.util.FileUtil;
import com.melsanor.util.NavigationUtil;

import app.analytics.LogEvent;
import app.analytics.LogReporter;
import org.greenrobot.eventbus.EventBus;
import app.mvp.SuccessCallback2;
import app.event.KeyPair;
import app.common.ImageCompressor;
import app.callback3.ObjectCallback;
import app.flutter3.TinyFiles;
import element.session.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImgtxtFeedbackEditUploader {
    /**
     * Host screen, set to null by release. Many asynchronous callbacks re-read it and return early
     * when it is null, so work that finishes after release does not touch the screen.
     */
    private ImgtxtFeedbackEditActivity activity;
    private final String sourceId, elementId;
    /**
     * Set true when an upload run starts and cleared on no network, upload error, save failure or
     * success. checkReadyToUpload only moves to the save steps while this is true, and progress
     * callbacks only refresh the dialog text while it is true.
     */
    private boolean saving;

    // 图片压缩
    private Handler drawHandler;
    /**
     * Created lazily by ensureDrawThread and quit by releaseDrawThread. Photo file checks and
     * compression run on its looper so they stay off the UI thread.
     */
    private HandlerThread drawThread;

    /**
     * Assigned on the UI thread only after the audio duration is known. compressPhotos and
     * startAudioUpload, which read it, are called only after that assignment.
     */
    private ImgtxtFeedbackEditSaveBean saveBean;

    /**
     * 压缩后的图片集合
     */
    private List compressedPaths = new ArrayList();

    /**
     * Created once per instance. It is reset before each upload run and cancelled by release.
     */
    private final ImgtxtFeedbackUploader uploadManager;

    /**
     * 0: 未完成上传
     * 1: 正在上传
     * 2: 上传成功
     */
    private int photoStatus, audioStatus;
    /**
     * Keys are photo indexes 0..n-1 and values are percentages. Every index is seeded with 0
     * before uploads start, so size() equals the photo count used as a divisor in
     * updateUploadProgress.
     */
    private SparseIntArray photoProgress = new SparseIntArray();
    private int audioProgress;

    /**
     * trySaveResource proceeds only when both are true. Each one becomes true after its file
     * uploads, or at once when there is no file to upload.
     */
    private boolean textReady, segmentReady;

    /**
     * Ids returned by the server steps and bound in saveTinyResources. When a text or segment file
     * is skipped, the matching field keeps its previous value.
     */
    private String resourceUrl, textUrl, segmentUrl;

    /**
     * Value returned by saveImgtxtFeedback, posted with elementId on the EventBus after success.
     */
    private String uploadedUrl;

    public ImgtxtFeedbackEditUploader(ImgtxtFeedbackEditActivity activity, String sourceId, String elementId) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.elementId = elementId;
        this.uploadManager = new ImgtxtFeedbackUploader();
    }

    /**
     * Order matters here. Queued compression work is dropped and the thread is stopped first, then
     * pending uploads are cancelled, and only then is activity cleared so that late callbacks see
     * null and stop.
     */
    public void release() {
        releaseDrawThread();

        uploadManager.cancel();

        activity = null;
    }

    public void startUpload(ImgtxtFeedbackEditBean bean) {
        // Returns silently for a null bean or an instance that has already been released.
        if (bean == null || activity == null) {
            return;
        }

        // A connected type of -1 is treated as offline. Statuses, the saving flag and the uploader
        // are reset so that a later retry starts from a clean state.
        if (NetworkUtil.getConnectedType(XApplication.getInstance()) == -1) {
            photoStatus = 0;
            audioStatus = 0;
            saving = false;
            uploadManager.reset();
            ToastUtil.showText(activity.getString(R.string.Connection_Error));
            return;
        }

        List<ImgtxtFeedbackEditPhotoBean> photos = bean.photos;
        AudioBean audio = bean.audio;
        // The content check comes after the network check. An empty photo list or a missing audio
        // returns without any message.
        if (photos == null || photos.isEmpty() || audio == null) {
            return;
        }
        // The handler must exist before compressPhotos runs, because compressPhotos returns
        // without work when drawHandler is null.
        ensureDrawThread();
        saving = true;
        // Shows a percentage built from whatever progress values are still held, for example 0 on
        // a fresh instance, until uploads report new values.
        updateUploadProgress();
        // Writing files and merging audio run on a plain thread. Only the final state changes are
        // posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImgtxtFeedbackEditSaveBean editSaveBean = ImgtxtFeedbackEditSaveBean.valueOf(bean);
                editSaveBean.textPath = TinyFiles.saveTextData(activity, elementId, bean.tinyTextMap);
                editSaveBean.segmentPath = TinyFiles.saveSegmentData(activity, elementId, bean.tinySegmentMap);
                // A spare audio path already on the bean is reused as it is; merging happens only
                // when it is empty.
                if (TextUtils.isEmpty(editSaveBean.spareAudioPath)) {
                    ArrayList<String> paths = new ArrayList<>();
                    // The recording directory is the audio path without its first 8 characters.
                    // File paths are built below by plain concatenation with no separator added.
                    String root = bean.audio.path.substring(8);
                    File rootFile = new File(root);
                    if (rootFile.exists() && rootFile.isDirectory()) {
                        String[] filePaths = rootFile.list();
                        if (filePaths != null) {
                            // Arrays.asList returns a fixed-size view of the array, so the sort
                            // reorders it in place without copying.
                            List<String> list = Arrays.asList(filePaths);
                            // 按文件名中两个下划线之间的序号升序排列
                            Collections.sort(list, new Comparator<String>() {

                                // Sorts by the number between the first and last underscore, so
                                // "a_2_x.mp3" comes before "a_12_x.mp3" (2 < 12), where a plain
                                // string sort would put 12 first. A name with no such number
                                // counts as 0.
                                private int compareFileIndex(String name1, String name2) {
                                    int firstIndex = 0;
                                    int secondIndex = 0;
                                    try {
                                        firstIndex = Integer.parseInt(name1.substring(name1.indexOf("_") + 1, name1.lastIndexOf("_")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        secondIndex = Integer.parseInt(name2.substring(name2.indexOf("_") + 1, name2.lastIndexOf("_")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return Integer.compare(firstIndex, secondIndex);
                                }

                                @Override
                                public int compare(String s1, String s2) {
                                    return compareFileIndex(s1, s2);
                                }
                            });
                            // Only names ending in .mp3 that are existing regular files are
                            // merged, kept in the sorted order. Other files in the directory are
                            // ignored.
                            for (String key : list) {
                                if (!key.endsWith(".mp3")) {
                                    continue;
                                }
                                String innerPath = root + key;
                                File file = new File(innerPath);
                                if (file.exists() && file.isFile()) {
                                    paths.add(innerPath);
                                }
                            }
                        }
                    }
                    // Any existing file at the spare path is deleted before the pieces are merged
                    // into it.
                    String sparePath = TinyFiles.recordFilePath(activity, elementId, true);
                    if (!TextUtils.isEmpty(sparePath)) {
                        File file = new File(sparePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    FileBaseHandlerHelper.merge(paths, sparePath);
                    editSaveBean.spareAudioPath = sparePath;
                }
                // The callback receives a MediaPlayer or null. The duration is read from it in
                // milliseconds as reported by MediaPlayer.
                AudioDurationHelper.prepareMediaPlayer(editSaveBean.spareAudioPath, new ObjectCallback() {

                    @Override
                    public void callback(Object obj) {
                        final MediaPlayer mediaPlayer = (MediaPlayer) obj;
                        int duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
                        // Falls back to the bean's own duration when there is no player or the
                        // reported value is not positive. For example, getDuration returning -1
                        // makes the bean value be used. The result is stored as a string.
                        if (duration <= 0) {
                            duration = editSaveBean.audio.duration;
                        }
                        editSaveBean.audioDuration = duration + "";
                        // Takes a local copy so that the null check and runOnUiThread use the same
                        // reference, even if release clears the field in between.
                        final ImgtxtFeedbackEditActivity host = activity;
                        if (host == null) {
                            return;
                        }
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because release may have run before this posted
                                // task starts.
                                if (activity == null) {
                                    return;
                                }
                                ImgtxtFeedbackEditUploader.this.saveBean = editSaveBean;

                                // Indexes match positions in the photos list, which is the same
                                // order that compressPhotos walks.
                                for (int i = 0; i < photos.size(); i++) {
                                    photoProgress.put(i, 0);
                                }
                                photoStatus = 0;
                                audioStatus = 0;
                                activity.getProgressDialog().setCancelable(true);
                                activity.showProgressDialog();
                                // Resets the uploader before any enqueue. Both following calls act
                                // only when their status is 0, which was set just above.
                                uploadManager.reset();
                                compressPhotos();
                                startAudioUpload();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads one photo or the audio and routes its progress and results into the shared state. If
     * the file is missing or the path is empty, it sets photoStatus to 0 and hides the progress
     * bar without enqueueing anything. images carries the original photo path through to the
     * uploader.
     */
    private void uploadFile(final boolean forPhoto, final int photoIndex, String filePath, String images) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            photoStatus = 0;
            activity.hideProgressBar();
            return;
        }
        System.currentTimeMillis();
        if (forPhoto) {
            photoProgress.put(photoIndex, 0);
        } else {
            audioProgress = 0;
        }
        uploadManager.enqueueUpload(forPhoto, photoIndex, filePath, images, new UploadCallback() {
            @Override
            public void onUploaded(String processName, String url, boolean isImage, int photoIndex, String absoluteUrl, String filePath) {
                handleUploadError(isImage, photoIndex, processName, url);
            }

            @Override
            public void onUploadProgress(String processName, String source, int progress, long size) {
                // The outer photoIndex parameter is captured here because this callback has no
                // index of its own. A process name of "imageweike" updates that photo's slot, and
                // any other name updates the audio.
                if ("imageweike".equals(processName)) {
                    photoProgress.put(photoIndex, progress);
                } else {
                    audioProgress = progress;
                }

                if (saving) {
                    updateUploadProgress();
                }
            }

            @Override
            public void onResourceReady(Object resource, boolean isImage, int photoIndex, String absoluteUrl, String filePath) {
                // The uploaded object's resource path becomes the url stored on the save bean.
                UploadObj result = (UploadObj) resource;
                if (isImage) {
                    // Bounds check, so an index past the end of the list is ignored instead of
                    // throwing.
                    if (saveBean.photos != null && saveBean.photos.size() > photoIndex) {
                        saveBean.photos.get(photoIndex).url = result.getRequestUploadObj().getResourcePath();
                    }

                    // Each photo uploads separately, so the status flips only with the last one.
                    // For example, with 3 photos and 2 urls set, it stays at 1.
                    if (allPhotosUploaded()) {
                        photoStatus = 2;
                    }
                } else {
                    saveBean.audio.url = result.getRequestUploadObj().getResourcePath();
                    audioStatus = 2;
                }
                // Called after every finished resource. Only the call that finds both statuses at
                // 2 moves on.
                checkReadyToUpload();
            }

            @Override
            public void end() {

            }
        });
    }

    private void startAudioUpload() {
        // Runs at most once per cycle. An audio url kept from an earlier attempt skips the upload
        // and counts as 100 percent done.
        if (audioStatus != 0) {
            return;
        }
        if (!TextUtils.isEmpty(saveBean.audio.url)) {
            audioProgress = 100;
            audioStatus = 2;
            checkReadyToUpload();
            return;
        }
        audioStatus = 1;
        String audioPath = saveBean.spareAudioPath;
        // The merged file is passed as both the upload path and the images argument.
        uploadFile(false, 0, audioPath, audioPath);
    }

    /**
     * Resets only the failed item on the UI thread. Because photos with a url and audio with a url
     * are skipped on the next run, a retry re-uploads only the parts that did not finish.
     */
    private void handleUploadError(final boolean forPhoto, final int photoIndex, String processName, String error) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (forPhoto) {
                    photoProgress.put(photoIndex, 0);
                } else {
                    audioProgress = 0;
                }
                saving = false;
                activity.hideProgressBar();
                if (forPhoto) {
                    photoStatus = 0;
                } else {
                    audioStatus = 0;
                }
            }
        });
    }

    private void checkReadyToUpload() {
        // Both statuses can reach 2 in either order, so whichever callback lands last triggers the
        // save. The url check guards against a status that is set without a url.
        if (photoStatus == 2 && audioStatus == 2 && saving) {
            if (allPhotosUploaded() && !TextUtils.isEmpty(saveBean.audio.url)) {
                uploadTinyFiles();
            }
        }
    }

    private void uploadTinyFiles() {
        // Both flags are cleared before either branch runs. Either branch may call
        // trySaveResource, which waits until both are true. For example, an empty text path sets
        // textReady at once, but nothing is saved until the segment upload succeeds.
        segmentReady = false;
        textReady = false;
        String textPath = saveBean.textPath;
        // A file is uploaded when its path starts with "http" or exists locally. An empty path or
        // a missing local file counts as ready with nothing to upload.
        if (TextUtils.isEmpty(textPath) || !(textPath.startsWith("http") || new File(textPath).exists())) {
            textReady = true;
            trySaveResource();
        } else {
            // The text file is sent as type 14. saveTinyResources binds its id under the same
            // value.
            uploadManager.uploadTinyResource(textPath, 14, new SuccessCallback2<String>() {
                @Override
                public void onError(String processName, String error) {
                    if (activity == null) {
                        return;
                    }
                    onSaveFailed();
                }

                @Override
                public void end() {
                }

                @Override
                public void success(String value) {
                    if (activity == null) {
                        return;
                    }
                    // An empty id is treated as a failure, the same as an error.
                    if (TextUtils.isEmpty(value)) {
                        onSaveFailed();
                        return;
                    }
                    textUrl = value;
                    textReady = true;
                    trySaveResource();
                }
            });
        }

        String segmentPath = saveBean.segmentPath;
        if (TextUtils.isEmpty(segmentPath) || !(segmentPath.startsWith("http") || new File(segmentPath).exists())) {
            segmentReady = true;
            trySaveResource();
        } else {
            // The segment file is sent as type 13, matching its binding in saveTinyResources.
            uploadManager.uploadTinyResource(segmentPath, 13, new SuccessCallback2<String>() {
                @Override
                public void onError(String processName, String error) {
                    if (activity == null) {
                        return;
                    }
                    onSaveFailed();
                }

                @Override
                public void end() {
                }

                @Override
                public void success(String value) {
                    if (activity == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(value)) {
                        onSaveFailed();
                        return;
                    }
                    segmentUrl = value;
                    segmentReady = true;
                    trySaveResource();
                }
            });
        }
    }

    private void trySaveResource() {
        if (textReady && segmentReady) {
            // Sends the whole save bean. The returned value becomes resourceUrl, and the element
            // save starts only after this value is non-empty.
            uploadManager.saveAudioFeedback(saveBean, new SuccessCallback2<String>() {
                @Override
                public void onError(String processName, String error) {
                    // Logged before the activity check, so the warning is reported even after
                    // release.
                    LogReporter.reportLog(new LogEvent.Builder().message("save_tiny_resource").level("warn").build());
                    if (activity == null) {
                        return;
                    }
                    onSaveFailed();
                }

                @Override
                public void end() {
                }

                @Override
                public void success(String value) {
                    if (activity == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(value)) {
                        onSaveFailed();
                        return;
                    }
                    resourceUrl = value;
                    saveTinyResources();
                }
            });
        }
    }

    // 绑定已上传的资源并保存元素
    private void saveTinyResources() {
        // Builds three bindings, each holding one id: text under 14, segment under 13 and the
        // saved audio resource under 5.
        ArrayList<ResourceItem> resourceItems = new ArrayList<>();

        ResourceItem textItem = new ResourceItem();
        textItem.resourceType = String.valueOf(14);
        textItem.bindResourceIds = new ArrayList<>();
        textItem.bindResourceIds.add(textUrl);
        resourceItems.add(textItem);

        ResourceItem segmentItem = new ResourceItem();
        segmentItem.resourceType = String.valueOf(13);
        segmentItem.bindResourceIds = new ArrayList<>();
        segmentItem.bindResourceIds.add(segmentUrl);
        resourceItems.add(segmentItem);

        ResourceItem resourceItem = new ResourceItem();
        resourceItem.resourceType = String.valueOf(5);
        resourceItem.bindResourceIds = new ArrayList<>();
        resourceItem.bindResourceIds.add(resourceUrl);
        resourceItems.add(resourceItem);

        // feedbackType comes from the save bean, and sourceId and elementId come from the
        // constructor.
        uploadManager.saveImgtxtFeedback(saveBean.feedbackType, sourceId, elementId, resourceItems, new SuccessCallback2<String>() {
            @Override
            public void onError(String processName, String error) {
                LogReporter.reportLog(new LogEvent.Builder().message("save_tiny_element").level("warn").build());
                if (activity == null) {
                    return;
                }
                onSaveFailed();
            }

            @Override
            public void end() {
            }

            @Override
            public void success(String value) {
                if (activity == null) {
                    return;
                }
                // Unlike the earlier steps, any value, including an empty one, is taken as success
                // here.
                uploadedUrl = value;
                onSaveSuccess();
            }
        });
    }

    private void compressPhotos() {
        // Runs once per cycle, and only after ensureDrawThread has created the handler.
        if (photoStatus != 0 || drawHandler == null) {
            return;
        }
        // When every photo already has a url, for example after a retry where only the audio
        // failed, progress is set to full and the status to 2 without uploading anything.
        if (allPhotosUploaded()) {
            // Keys are 0..n-1, so put(i, 100) overwrites each existing slot and adds none.
            for (int i = 0; i < photoProgress.size(); i++) {
                photoProgress.put(i, 100);
            }
            photoStatus = 2;
            checkReadyToUpload();
            return;
        }
        photoStatus = 1;
        // Each photo without a url is checked or compressed on the draw thread. Each upload is
        // posted back to the UI thread, so uploadFile runs on the same thread as the other state
        // changes.
        drawHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                int photoCount = saveBean.photos.size();
                for (int i = 0; i < photoCount; i++) {
                    ImgtxtFeedbackEditPhotoBean photo = saveBean.photos.get(i);
                    if (!TextUtils.isEmpty(photo.url)) {
                        continue;
                    }
                    final String imagePath = photo.path;
                    if (imagePath == null) {
                        continue;
                    }
                    File imageFile = new File(imagePath);
                    // A missing image is replaced by the default drawable saved as a picture and
                    // uploaded at the same index. The original path is still passed as images.
                    if (!imageFile.exists()) {
                        final int defIndex = i;
                        OS.runOnUiThread(() -> useDefaultImage(defIndex, imagePath));
                        continue;
                    }
                    // Integer division gives whole MiB. For example, 1.9 MiB becomes 1 and is
                    // uploaded as is, while 2.5 MiB becomes 2 and is compressed.
                    long fileSize = imageFile.length() / 1024L / 1024L;
                    String cachePhoto;
                    if (fileSize < 2) {
                        cachePhoto = imagePath;
                    } else {
                        // The compressed copy is a .jpg in the compress directory, named with the
                        // current milliseconds.
                        cachePhoto = new ImageCompressor.ImageCompressBuilder(activity)
                                .setSourcePath(imagePath)
                                .compressTo(FileUtil.getCompressDir(activity)
                                        .concat(File.separator)
                                        .concat(String.valueOf(System.currentTimeMillis()))
                                        .concat(".jpg"))
                                .getResultPath();
                        compressedPaths.add(cachePhoto);
                    }
                    final int finalIndex = i;
                    final String finalPath = cachePhoto;
                    OS.runOnUiThread(() -> useCompressedImage(finalIndex, finalPath, imagePath));
                }
            }

            private void useDefaultImage(int index, String imagePath) {
                uploadFile(true, index, FileUtil.saveRawResourceAsPicture(activity, com.melsanor.componentffmpeg2.R.drawable.image_default), imagePath);
            }

            private void useCompressedImage(int index, String imagePath, String images) {
                uploadFile(true, index, imagePath, images);
            }
        });
    }

    /**
     * Averages the audio and every photo slot with integer division. For example, audio 100 and
     * photos 50 and 0 give 150 / 3 = 50.
     */
    private void updateUploadProgress() {
        if (activity == null) {
            return;
        }
        int total = 0;
        total += audioProgress;
        for (int i = 0; i < photoProgress.size(); i++) {
            total += photoProgress.get(i);
        }
        int progress = total / (photoProgress.size() + 1);
        String progressText = activity.getString(R.string.uploading, progress);
        activity.getProgressDialog().setMessage(progressText);
    }

    /**
     * Upload failures may arrive off the UI thread, so the dialog and toast are handled there.
     */
    private void onSaveFailed() {
        // Posted to the UI thread, with activity checked again once the task runs.
        OS.runOnUiThread(() -> {
            if (activity == null) {
                return;
            }
            saving = false;
            activity.hideProgressDialog();
            ToastUtil.showText(activity.getString(R.string.Connection_Error));
        });
    }

    private void onSaveSuccess() {
        // Deletes the original photo files in the background before the activity check, so this
        // happens even after release.
        OS.async(() -> deletePhotoFiles());
        if (activity == null) {
            return;
        }
        activity.hideProgressDialog();
        saving = false;

        ToastUtil.showText(activity.getString(R.string.course_successful));
        // Subscribers receive the element id paired with the saved url before navigation leaves
        // this screen.
        EventBus.getDefault().post(new KeyPair(elementId, uploadedUrl));
        NavigationUtil.goHomeworkShow(activity, elementId, false);
    }

    /**
     * Idempotent. Repeated calls reuse the existing thread and handler, and the handler is bound
     * to that thread's looper.
     */
    private void ensureDrawThread() {
        if (drawThread == null) {
            drawThread = new HandlerThread("DrawTask HandlerThread");
            drawThread.start();
        }
        if (drawHandler == null) {
            drawHandler = new Handler(drawThread.getLooper());
        }
    }

    private boolean allPhotosUploaded() {
        // Returns true only if every photo has a non-empty url. An empty list also returns true.
        for (ImgtxtFeedbackEditPhotoBean photo : saveBean.photos) {
            if (TextUtils.isEmpty(photo.url)) {
                return false;
            }
        }
        return true;
    }

    private void deletePhotoFiles() {
        // Deletes the original photo paths. Compressed copies are not touched here.
        for (ImgtxtFeedbackEditPhotoBean photo : saveBean.photos) {
            FileUtil.deleteSandboxFile(photo.path);
        }
    }

    private void releaseDrawThread() {
        // A null token removes every pending runnable, including queued compression.
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
        }
        if (drawThread == null) {
            return;
        }
        HandlerThread thread = drawThread;
        // The field is cleared before quitting, so a later ensureDrawThread call builds a new
        // thread.
        drawThread = null;
        thread.quit();
        try {
            // Waits up to 10 ms for the looper to stop, then interrupts the thread.
            thread.join(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread.interrupt();
    }
}
