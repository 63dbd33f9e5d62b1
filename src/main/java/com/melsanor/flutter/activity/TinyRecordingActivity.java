/*
 * Hosts a Flutter page for recording a micro course and carries out the native side of its
 * requests. handleIntent turns the intent's "bundle" extra into a TinyRecordBean that getUrlParams
 * hands to Flutter, and dispatch answers Flutter's method calls for saving, deleting a slide and
 * adding images. Images come back from the photo picker or from screens started with request codes
 * 100 and 101, are merged into tinyCourse.tinyImgUrls, and go back to Flutter through the stored
 * replier. A save first checks the length and submission limits, creates the homework or element
 * on the server when there is no id yet, then processRecording writes files and merges audio on a
 * background thread before moving to the next screen. intentBundle, tinyCourse (the same object as
 * intentBundle.tinyCourse) and the saving flag are shared by these steps, and most of them read
 * intentBundle without a null check, so they assume handleIntent found a bundle.
 */
package com.melsanor.flutter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import app.flutter4.ResultReplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.library.util.FileBaseHandlerHelper;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.tiny.edit.SessionCreateAudioPhotoActivity;
import com.melsanor.activity.session.tiny.edit.util.AudioCreateIntentBundle;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementEditBean;
import com.melsanor.bean.homework.HomeworkData;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity;
import com.melsanor.business.common.flutter.bean.ImageBean;
import com.melsanor.business.common.flutter.bean.ImageListBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyAudioBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyDataBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordActionBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyRecordBean;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.ElementCacheHelper;
import com.melsanor.dao.TinyCourse;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.http.api.body.submit.SubmissionApi;
import com.melsanor.i18n.R;
import com.melsanor.media.pick.MediaWaySelectDialog;
import com.melsanor.media.pick.PhotoPicker;
import com.melsanor.media.pick.PickFilesKt;
import com.melsanor.model.PptTemplate;
import com.melsanor.model.TinyCourseImageUrl;
import com.melsanor.model.TinyRecordAction;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.MapValues;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PptTemplateManager;

import app.task.TimeLimitHelper;

import app.dialog3.DialogHelper;

import app.event.EmptyMarker;
import app.event.EmptyRecordU;
import app.event.KeyCountV;

import imageload.ImageUrlRules;

import loading.LoadingDialog;

import app.orientation.OrientationLock;

import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.util.screen.ScreenUtil;

import app.flutter3.TinyFiles;

import app.timeformat.LeftTimeFormat;

/**
 * Flutter 微课录制页面！
 * <p>
 * 录制页，图片处理成 PPT，支持图片删除
 * <p>
 * 录制后将数据交付到预览页。
 */
public class TinyRecordingActivity extends FlutterDefaultLifeRecycleProxyActivity implements ActivityResultRegistryOwner {

    /**
     * Shown for the whole save; onBackPressed ignores the back key while it is showing, and the
     * success paths dismiss it only after processRecording has navigated.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created only on Android 13 or later, which is also the only branch of chooseMediaSource that
     * can reach openPhotoPicker.
     */
    private PhotoPicker photoPicker;
    /**
     * Set when a new save begins, so a second "saveMicroCourse" call while it is true starts no
     * new request; the API callbacks or the element-id path clear it.
     */
    private boolean saving;
    /**
     * Taken from the intent bundle; maxTimeLimit caps the homework recording time and timeLimit is
     * the minimum duration checked in saveRecordingBean.
     */
    private LimitParameterBean limitParams;
    /**
     * Replier of the pending "addBelbeLor" call. applyImagesAndDesc answers it once with a
     * non-empty list and then drops it; onDestroy drops it as well.
     */
    private ResultReplier imageListCallback;
    /**
     * Always created in handleIntent, but its audio and photo beans stay null when the intent has
     * no bundle.
     */
    private TinyRecordBean recordBean;
    /**
     * The same object as intentBundle.tinyCourse, so a change through either reference is seen by
     * both.
     */
    private TinyCourse tinyCourse;
    private AudioCreateIntentBundle intentBundle;

    /**
     * Finishes this activity when an EmptyRecordU event arrives on the default bus; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private FinishEventReceiver finishReceiver;

    /**
     * A registry of this activity's own: launches go through startActivityForResult, and
     * onActivityResult returns results to it first through dispatchResult.
     */
    private final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry() {

        @Override
        public <I, O> void onLaunch(final int requestCode, @NonNull ActivityResultContract<I, O> contract, @SuppressLint("UnknownNullness") I input, @Nullable ActivityOptionsCompat options) {
            Intent intent = contract.createIntent(TinyRecordingActivity.this, input);
            // When no launch options are given, the activity is started with a null options
            // bundle.
            startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
        }
    };

    @Override
    public ActivityResultRegistry getActivityResultRegistry() {
        return activityResultRegistry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is locked before super.onCreate and unlocked in onDestroy after
        // super.onDestroy.
        OrientationLock.instance.lock(this);
        super.onCreate(savedInstanceState);
        // Restores the registry under the same key onSaveInstanceState writes, so a launch still
        // pending across recreation can deliver its result.
        if (savedInstanceState != null) {
            Bundle savedActivityResultRegistryState = savedInstanceState.getBundle("activity_result_registry_state");
            activityResultRegistry.onRestoreInstanceState(savedActivityResultRegistryState);
        }
        finishReceiver = new FinishEventReceiver(this);
        loadingDialog = new LoadingDialog(this);
        // The picker is added as a lifecycle observer here, and its selection goes to
        // onPhotosPicked.
        if (PickFilesKt.isAndroid13OrLater()) {
            photoPicker = new PhotoPicker.MultiBuilder(getActivityResultRegistry(), this::onPhotosPicked)
                    .createPicker();
            getLifecycle().addObserver(photoPicker);
            EventBus.getDefault().post(new EmptyMarker());
        }
    }

    /**
     * An empty selection does nothing. Otherwise each URI's path is passed on with no
     * descriptions, and the images are appended after the current ones.
     */
    private void onPhotosPicked(List<Uri> uriList) {
        if (uriList.isEmpty()) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (Uri uri : uriList) {
            list.add(uri.getPath());
        }
        saveFlutterImages(list, null);
    }

    @Override
    public void handleIntent(@SuppressLint("UnknownNullness") Intent intent) {
        super.handleIntent(intent);
        intentBundle = intent.getParcelableExtra("bundle");
        recordBean = new TinyRecordBean();
        if (null != intentBundle) {
            // Gives the bundle a course object so later steps can write images, paths and ids into
            // it without a null check.
            if (intentBundle.tinyCourse == null) {
                intentBundle.tinyCourse = new TinyCourse();
            }
            tinyCourse = intentBundle.tinyCourse;

            boolean isWeike;
            final TinyPhotoBean photoBean = new TinyPhotoBean();
            photoBean.imageListBean = new ImageListBean();
            // Images already in the course are converted so the Flutter page opens showing them.
            List<TinyCourseImageUrl> list = tinyCourse.tinyImgUrls;
            if (null != list) {
                for (TinyCourseImageUrl url : list) {
                    photoBean.imageListBean.add(url.toImageBean(this));
                }
            }

            // isWeike holds the bundle's isHomework flag and picks between the two quotas below.
            isWeike = intentBundle.isHomework;
            limitParams = intentBundle.limitParameterBean;

            int maxTime = TeacherUtil.getHomeworkVoiceQuotaMillis();
            if (null != limitParams && limitParams.maxTimeLimit > 0) {
                maxTime = NumberUtil.parseInt(limitParams.maxTimeLimit);
            }
            TinyAudioBean audioBean = new TinyAudioBean();
            audioBean.maxTime = isWeike ? maxTime : TeacherUtil.getWeikeQuotaMillis();

            recordBean.tinyAudioBean = audioBean;
            recordBean.tinyPhotoBean = photoBean;

            recordBean.isHomework = isWeike;
        }
    }

    /**
     * Saves the registry state under the key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Bundle saveARRState = new Bundle();
        activityResultRegistry.onSaveInstanceState(saveARRState);
        savedInstanceState.putBundle("activity_result_registry_state", saveARRState);
    }

    @Override
    public void onDestroy() {
        // Drops the replier so a late image result does not reply to a page that is gone.
        imageListCallback = null;
        finishReceiver.unregister();
        super.onDestroy();
        OrientationLock.instance.unlock(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @SuppressLint("UnknownNullness") Intent data) {
        // The registry takes results for launches it made, such as the photo picker. Code 101
        // comes from goTinyPhotoDiy and 100 from goAudioPhotoCreate. A null data intent or a
        // result other than RESULT_OK is ignored.
        if (!activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {
                if (requestCode == 101) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The DIY editor returns at most one image path and one description; empty
                        // strings are left out of both lists.
                        String imgPath = data.getStringExtra("imgPath");
                        ArrayList<String> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(imgPath)) {
                            list.add(imgPath);
                        }
                        String desc = data.getStringExtra("desc");
                        ArrayList<String> description = new ArrayList<>();
                        if (!TextUtils.isEmpty(desc)) {
                            description.add(desc);
                        }
                        saveFlutterImages(list, description);
                    }
                } else if (requestCode == 100) {
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<TinyCourseImageUrl> tinyCourseImageUrls = data.getParcelableArrayListExtra(SessionCreateAudioPhotoActivity.EXTRA_RESULT_IMG_URLS);
                        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(SessionCreateAudioPhotoActivity.EXTRA_RESULT_DESCS);
                        // Code 100 returns the whole edited list, so it replaces the course images
                        // instead of being appended to them.
                        applyImagesAndDesc(false, tinyCourseImageUrls, stringArrayListExtra);
                    }
                }
            }
        }
    }

    /**
     * The callback's result is cast to a list of local path strings and appended to the current
     * images.
     */
    private void saveFlutterImages(List<String> imagePathFromFlutter, ArrayList<String> description) {
        TinyCourseImageUrl.saveFlutterImage(imagePathFromFlutter, imageBeans -> {
            appendLocalImages(description, (List<String>) imageBeans);
        });
    }

    /**
     * Each path is wrapped in a TinyCourseImageUrl that has only localImgUrl set.
     */
    private void appendLocalImages(ArrayList<String> description, List<String> localImages) {
        ArrayList<TinyCourseImageUrl> pickedList = new ArrayList<>();
        for (String localImage : localImages) {
            TinyCourseImageUrl imageUrl = new TinyCourseImageUrl();
            imageUrl.localImgUrl = localImage;
            pickedList.add(imageUrl);
        }

        applyImagesAndDesc(true, pickedList, description);
    }


    /**
     * In append mode the existing images are put in front, so new ones land at the end. Example:
     * existing [A, B] and picked [C] become [A, B, C]. Flutter gets a reply only for a non-empty
     * list, but the list, even null or empty, always becomes tinyCourse.tinyImgUrls.
     */
    private void applyImagesAndDesc(boolean appendPick, ArrayList<TinyCourseImageUrl> tinyCourseImageUrls, ArrayList<String> stringArrayListExtra) {
        if (appendPick && tinyCourseImageUrls != null && tinyCourse.tinyImgUrls != null) {
            tinyCourseImageUrls.addAll(0, tinyCourse.tinyImgUrls);
        }
        if (imageListCallback != null && tinyCourseImageUrls != null && !tinyCourseImageUrls.isEmpty()) {
            List<ImageBean> pickedList = new ArrayList<>();
            for (TinyCourseImageUrl url : tinyCourseImageUrls) {
                pickedList.add(url.toImageBean(this));
            }
            ImageListBean imageListBean = new ImageListBean(pickedList);
            imageListCallback.replyWithData(imageListBean);
            imageListCallback = null;
        }
        // In replace mode a null result from the editing screen therefore clears the course
        // images.
        tinyCourse.tinyImgUrls = tinyCourseImageUrls;
        if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
            // Descriptions are joined with a blank line and appended to any existing course
            // description. Example: "Intro" plus ["x", "y"] gives "Intro\r\n\r\nx\r\n\r\ny".
            StringBuilder imgDesc = new StringBuilder();
            for (String s : stringArrayListExtra) {
                if (imgDesc.length() > 0) {
                    imgDesc.append("\r\n\r\n");
                }
                imgDesc.append(s);
            }
            String desc = tinyCourse.desc;
            if (TextUtils.isEmpty(desc)) {
                desc = imgDesc.toString();
            } else {
                // A list of only empty strings, such as [""], builds an empty imgDesc, so the
                // existing description is kept unchanged.
                if (imgDesc.length() != 0) {
                    desc += "\r\n\r\n" + imgDesc;
                }
            }
            tinyCourse.desc = desc;
        }
    }

    @Override
    public void onBackPressed() {
        // Blocks leaving while a save is running.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getUrl() {
        return "umu://miniCourse/edit";
    }

    /**
     * Null until handleIntent has run.
     */
    @Override
    public Map getUrlParams() {
        return recordBean != null ? recordBean.resultMap() : null;
    }

    @Override
    public boolean dispatch(RequestData info, ResultReplier replier) {
        // The base class gets the first chance at every call. Unknown methods return false so the
        // caller can handle them.
        if (super.dispatch(info, replier)) {
            return true;
        }
        final String method = info.method;
        switch (method) {
            // The replier is not used for a save; the save shows its result by navigating or by
            // showing a dialog or toast.
            case "saveMicroCourse": {
                TinyDataBean tinyDataBean = new TinyDataBean();
                tinyDataBean.parsingMap(info.args);
                saveRecordingBean(tinyDataBean);
                return true;
            }
            case "deleteAudioSlide": {
                Map value = info.args;
                String imgPath = (String) value.get("path");
                removeImageByPath(imgPath);
                return true;
            }
            case "addBelbeLor":
                // The replier is kept until images come back through applyImagesAndDesc.
                imageListCallback = replier;
                boolean deletable = MapValues.getBoolean(info.args, "deletable");
                chooseMediaSource(deletable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Each course image is compared in four forms: its local Flutter path, local URL, remote URL,
     * and thumbnail URL sized to the screen width. Only the first match is removed, and the loop
     * stops right after removing it, so the for-each does not go on over a changed list.
     */
    private void removeImageByPath(String imgPath) {
        if (!TextUtils.isEmpty(imgPath) && null != tinyCourse.tinyImgUrls) {
            int screenWidth = ScreenUtil.getScreenWidth(this);
            for (TinyCourseImageUrl item : tinyCourse.tinyImgUrls) {
                if (imgPath.equals(item.getLocalFlutterPath(this)) || imgPath.equals(item.localImgUrl) || imgPath.equals(item.imageUrl) || imgPath.equals(ImageUrlRules.appendWidthUrl(item.thumbnail, screenWidth))) {
                    tinyCourse.tinyImgUrls.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * On Android 13 or later the user picks between the DIY PPT editor (result code 101) and the
     * system photo picker. Earlier versions open the audio-photo screen with the current images
     * and request code 100, and its result replaces the list. deletable is used only on that older
     * path.
     */
    private void chooseMediaSource(boolean deletable) {
        if (PickFilesKt.isAndroid13OrLater()) {
            MediaWaySelectDialog.showDiyOrSelect(this::startPptAsync, this::openPhotoPicker);
        } else {
            ArrayList<String> localSourceList = new ArrayList<>();
            if (tinyCourse.tinyImgUrls != null) {
                for (TinyCourseImageUrl url : tinyCourse.tinyImgUrls) {
                    String srcUrl = url.getDisplayUrl(this);
                    if (srcUrl.startsWith("file://")) {
                        srcUrl = srcUrl.substring("file://".length());
                    }
                    localSourceList.add(srcUrl);
                }
            }
            NavigationUtil.goAudioPhotoCreate(this, intentBundle, deletable, localSourceList, 100);
        }
    }

    private void openPhotoPicker() {
        photoPicker.pickImageDefault();
    }

    /**
     * Homework with limit parameters must reach the minimum length, or a dialog explains it and
     * nothing is saved. Example: a duration of 30000 against a timeLimit of 60000 is rejected.
     * With an element id already present, no server call is made and the files are processed
     * straight away.
     */
    private void saveRecordingBean(TinyDataBean tinyDataBean) {
        if (recordBean != null && recordBean.isHomework && limitParams != null) {
            long currentLength = NumberUtil.parseLong(tinyDataBean.audio.duration);
            long limitLength = NumberUtil.parseLong(limitParams.timeLimit);
            if (currentLength < limitLength) {
                DialogHelper.showMessage(this, getString(R.string.note), getString(R.string.homework_limit_feedback_tiny, LeftTimeFormat.formatLeftTime(limitLength)), getString(R.string.iknow));
                return;
            }
        }
        loadingDialog.show();
        if (!TextUtils.isEmpty(intentBundle.elementId)) {
            processRecording(tinyDataBean);
        } else {
            if (!saving) {
                saving = true;
                // Homework with a parent id checks the submission window before anything is saved.
                if (recordBean != null && recordBean.isHomework && intentBundle != null && !TextUtils.isEmpty(intentBundle.parentId)) {
                    verifySubmitLimit(tinyDataBean);
                } else {
                    saveRecording(tinyDataBean);
                }
            }
        }
    }

    /**
     * A response with a submit status goes on to saveRecording. A refused response resets the flag
     * and shows the time-limit dialog, whose confirm button closes the page. A failure or an empty
     * result resets the flag and shows a toast.
     */
    private void verifySubmitLimit(TinyDataBean tinyDataBean) {
        final String parentId = intentBundle.parentId;
        UMULog.e("checkSubmitLimit", "parentId : " + parentId);
        final SubmissionApi request = new SubmissionApi().sessionId(parentId);
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String code, String msg, String data) {
                saving = false;
                loadingDialog.dismiss();
                showToast(msg, getString(R.string.service_error));
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                SubmissionTimeBean bean = request.resultObj;
                if (bean == null) {
                    saving = false;
                    loadingDialog.dismiss();
                    showToast(msg, getString(R.string.service_error));
                    return;
                }
                if (bean.isSubmitStatus()) {
                    saveRecording(tinyDataBean);
                } else {
                    saving = false;
                    loadingDialog.dismiss();
                    SubmissionTimeBean sourceResult = request.resultObj;
                    TimeLimitHelper.TimeLimitState state = TimeLimitHelper.buildSubmitFailure(TinyRecordingActivity.this, sourceResult, false);
                    showDialog(state.title, state.message);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }
        });
    }

    /**
     * Homework is always saved through the homework API. Other content is processed directly when
     * it has an id and gets a new element first when it does not.
     */
    private void saveRecording(TinyDataBean tinyDataBean) {
        if (recordBean != null && recordBean.isHomework) {
            saveHomework(tinyDataBean);
        } else {
            if (!TextUtils.isEmpty(intentBundle.elementId)) {
                saving = false;
                processRecording(tinyDataBean);
            } else {
                saveNewElement(tinyDataBean);
            }
        }
    }

    /**
     * 新增元素
     */
    private void saveNewElement(final TinyDataBean tinyDataBean) {
        // The new element is created with the bundle's parent, title and index so the server
        // returns an id for it.
        final ApiElementSave request = new ApiElementSave();
        ElementBean elementBean = new ElementBean();
        elementBean.parentId = intentBundle.parentId;
        elementBean.parentType = "1";
        elementBean.elementId = intentBundle.elementId;
        ElementDataBean elementDataBean = new ElementEditBean();
        elementDataBean.type = 7;
        elementDataBean.title = tinyCourse.title;
        elementDataBean.index = intentBundle.index;
        elementBean.elementData = elementDataBean;
        request.setElement(elementBean);
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String code, String msg, String data) {
                loadingDialog.dismiss();
                // On failure the course is still cached locally, although no file processing
                // happens.
                ElementCacheHelper.saveTinyElement(tinyCourse);
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                // The server id is stored in both the bundle and the course before
                // processRecording, which uses it to name the saved files.
                intentBundle.elementId = request.element.elementId;
                tinyCourse.elementId = intentBundle.elementId;
                processRecording(tinyDataBean);
                ElementCacheHelper.saveTinyElement(tinyCourse);
                TeacherUtil.loadElementAndPost(intentBundle.elementId);
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
                // The flag is reset here for both success and failure.
                saving = false;
            }
        });
    }

    /**
     * 保存作业
     */
    private void saveHomework(final TinyDataBean tinyDataBean) {
        // A homework record is created under the bundle's parent; its id then serves as the
        // element id for the files.
        final ApiHomeworkSave request = new ApiHomeworkSave();
        request.parentId = intentBundle.parentId;
        request.submitStatus = 0;
        request.homeworkData = new HomeworkData();
        request.homeworkData.type = String.valueOf(7);
        request.homeworkData.title = tinyCourse.title;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void failure(String code, String msg, String data) {
                saving = false;
                loadingDialog.dismiss();
                ElementCacheHelper.saveTinyHomework(tinyCourse);
                // The local cache is written before this check, so it is kept even when the page
                // is already closing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                String message = msg;
                // A time-window error code that has no message text gets the tip from
                // TimeLimitHelper in its place.
                if (TimeLimitHelper.isSubmitTimeError(code) && TextUtils.isEmpty(message)) {
                    message = TimeLimitHelper.getSubmitErrorTip(TinyRecordingActivity.this, code);
                }
                ToastUtil.showText(TextUtils.isEmpty(message) ? getString(R.string.service_error) : message);
            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                saving = false;
                // A success without a homework id is handled as a failure, using the request's
                // submit_code so the time-window tip still applies.
                if (TextUtils.isEmpty(request.homeworkId)) {
                    loadingDialog.dismiss();
                    failure(request.submit_code, "", "");
                    return;
                }
                intentBundle.elementId = request.homeworkId;
                tinyCourse.elementId = intentBundle.elementId;
                processRecording(tinyDataBean);
                ElementCacheHelper.saveTinyHomework(tinyCourse);
                // Posts the parent id so other listeners on the bus can update for this parent.
                EventBus.getDefault().post(new KeyCountV(intentBundle.parentId, 2));
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }
        });
    }

    private void showDialog(String title, String message) {
        if (!isFinishing() && !isDestroyed()) {
            // The dialog is not cancelable, so the confirm button is the only way it ends.
            DialogHelper.showCancelable(this, title, message, null, getString(R.string.OK), false, null, this::onDialogConfirm);
        }
    }

    private void onDialogConfirm(@SuppressLint("UnknownNullness") DialogInterface d, int i) {
        // Besides finishing, the EmptyRecordU post also reaches every registered
        // FinishEventReceiver, including this activity's own.
        finish();
        EventBus.getDefault().post(new EmptyRecordU());
    }

    private void showToast(String msg, String defaultTip) {
        if (!isFinishing() && !isDestroyed()) {
            ToastUtil.showText(TextUtils.isEmpty(msg) ? defaultTip : msg);
        }
    }

    /**
     * Runs the file work on a new thread and posts only the navigation back to the UI thread. The
     * element id must already be set, because the text, segment and audio file paths are built
     * from it.
     */
    private void processRecording(final TinyDataBean tinyDataBean) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                intentBundle.tinyCourse.textPath = TinyFiles.saveTexts(TinyRecordingActivity.this, intentBundle.elementId, tinyDataBean);
                intentBundle.tinyCourse.segmentPath = TinyFiles.saveSegments(TinyRecordingActivity.this, intentBundle.elementId, tinyDataBean);
                // The action list is rebuilt from scratch on each call, so a repeated save does
                // not duplicate actions.
                intentBundle.tinyCourse.actions = new ArrayList<>();
                if (tinyDataBean.imageActionBeans != null) {
                    for (TinyRecordActionBean actionBean : tinyDataBean.imageActionBeans) {
                        TinyRecordAction action = new TinyRecordAction();
                        action.id = actionBean.id;
                        action.a = actionBean.a;
                        action.t = actionBean.t;
                        action.idx = actionBean.idx;
                        intentBundle.tinyCourse.actions.add(action);
                    }
                }
                // After this call spareAudioUrl is empty, so a new merged audio file is built
                // every time.
                clearSpareAudio();
                if (TextUtils.isEmpty(intentBundle.tinyCourse.spareAudioUrl)) {
                    final ArrayList<String> inputList = new ArrayList<>();
                    // The first eight characters of the reported path are dropped. Each file name
                    // is later joined straight onto mPath, so segment files are found only when
                    // mPath ends with a separator.
                    String mPath = tinyDataBean.audio.path.substring(8);
                    File saveFile = new File(mPath);
                    if (saveFile.exists() && saveFile.isDirectory()) {
                        // The list is backed by the array from list(), which still allows sorting
                        // in place.
                        List<String> audioArr = Arrays.asList(saveFile.list());
                        // Orders the segment files by the number between the first and last underscore
                        Collections.sort(audioArr, new Comparator<String>() {
                            @Override
                            public int compare(String s1, String s2) {
                                // A name that does not parse keeps index 0 and sorts before
                                // numbered ones. Example: "a_3_x.pcm" comes before "a_10_x.pcm", a
                                // numeric order rather than a text order.
                                int index1 = 0;
                                int index2 = 0;
                                try {
                                    int start1 = s1.indexOf("_");
                                    index1 = Integer.parseInt(s1.substring(start1 + 1, s1.lastIndexOf("_")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    int start2 = s2.indexOf("_");
                                    index2 = Integer.parseInt(s2.substring(start2 + 1, s2.lastIndexOf("_")));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (index1 == index2) {
                                    return 0;
                                } else {
                                    if (index1 > index2) {
                                        return 1;
                                    } else {
                                        return -1;
                                    }
                                }
                            }

                        });
                        for (String item : audioArr) {
                            // Homework merges only .mp3 segments and other recordings merge only
                            // .pcm segments; other files and subdirectories are skipped.
                            if (intentBundle.isHomework ? item.endsWith(".mp3") : item.endsWith(".pcm")) {
                                String audioPath = mPath + item;
                                saveFile = new File(audioPath);
                                if (saveFile.exists() && saveFile.isFile()) {
                                    inputList.add(audioPath);
                                }
                            }
                        }
                    }
                    // The merge still runs when no segments were found, and the output path is
                    // recorded either way.
                    String outputPath = TinyFiles.recordFilePath(TinyRecordingActivity.this, intentBundle.elementId, intentBundle.isHomework);
                    FileBaseHandlerHelper.merge(inputList, outputPath);
                    intentBundle.tinyCourse.spareAudioUrl = outputPath;
                }
                final int duration = tinyDataBean.audio.duration;
                intentBundle.tinyCourse.audioDuration = String.valueOf(duration);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Homework goes to the audio-create screen and the course is cached as
                        // homework; other content goes to the background-music screen and is
                        // cached as an element.
                        if (intentBundle.isHomework) {
                            UMULog.d("FlutterTinyRecordingActivity", "UIHelper.goHomeworkAudioSegmentCreate");
                            NavigationUtil.routeAudioCreate(TinyRecordingActivity.this, intentBundle);
                            ElementCacheHelper.saveTinyHomework(intentBundle.tinyCourse);
                        } else {
                            UMULog.d("FlutterTinyRecordingActivity", " UIHelper.goFlutterTinyPreviewActivity");
                            NavigationUtil.goBgm(TinyRecordingActivity.this, intentBundle);
                            ElementCacheHelper.saveTinyElement(intentBundle.tinyCourse);
                        }
                        loadingDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes the previously merged audio file, if any, so processRecording can write a new one.
     */
    private void clearSpareAudio() {
        if (!TextUtils.isEmpty(intentBundle.tinyCourse.spareAudioUrl)) {
            File f = new File(intentBundle.tinyCourse.spareAudioUrl);
            if (f.exists()) {
                f.delete();
            }
            intentBundle.tinyCourse.spareAudioUrl = null;
        }
    }

    private void startPptEditor(PptTemplate template, ArrayList<PptTemplate> listData) {
        NavigationUtil.goTinyPhotoDiy(this, template, listData, 101);
    }

    /**
     * The selected template and the template list are read on the calling thread, and only the
     * launch of the editor is posted to the UI thread.
     */
    private void startPptOnUiThread() {
        final PptTemplate template = PptTemplateManager.getSelectedTemplate();
        final ArrayList<PptTemplate> listData = PptTemplateManager.getTemplates();
        OS.runOnUiThread(() -> startPptEditor(template, listData));
    }

    private void startPptAsync() {
        // startPptAsync, then startPptOnUiThread, then startPptEditor, so the template lookup
        // stays off the main thread.
        OS.async(this::startPptOnUiThread);
    }

    /**
     * Keeps a reference to its activity and subscribes in its constructor, so it must be
     * unregistered in onDestroy. Events are delivered on the main thread, where finish() is
     * called.
     */
    public static class FinishEventReceiver {

        private final TinyRecordingActivity activity;

        private FinishEventReceiver(TinyRecordingActivity activity) {
            this.activity = activity;
            EventBus.getDefault().register(this);
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveEvent(@SuppressLint("UnknownNullness") EmptyRecordU event) {
            activity.finish();
        }
    }
}
