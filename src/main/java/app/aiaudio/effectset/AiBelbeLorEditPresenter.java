/*
 * Presenter for a screen that creates or edits an AI audio element, holding the user's avatar URL,
 * script text and effect settings in editData and comparing them with snapshots taken at load to
 * detect changes. Loading runs loadData → loadResourceInfo, then either applyResourceInfo directly
 * when a cached effect-set table exists, or updateEffectSet first to fetch it. A chosen avatar
 * image runs recognizeFaceAsync → recognizeFace on a background thread → uploadFile →
 * requestAudioTask, which records taskId. setEffectSetData, setEditContent and applyUploadPath
 * each end in refreshSaveButton, and submitSave sends editData to the model and navigates with the
 * returned id. View updates from data callbacks are posted through OS.runOnUiThread.
 */
package app.aiaudio.effectset;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import app.mvp.CallbackUtils;

import ai.belbelor.AIASConfigManager;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.dynamic.config.bean.dynamic.aiaudioslides.AIASConfigBean;
import com.melsanor.dao.TinyAIAudioCacheHelper;
import com.melsanor.dao.TinyAIAudioEffectSetTable;
import com.melsanor.dao.TinyAIAudioPreEdit;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.FaceRecognizer;

import app.callback3.ValueResultCallback;

import contract.AIAudioContract;

import contract.AIAudioCreateContract;

import app.aiaudio.AIAudioSummaryBuilder;

import org.json.JSONObject;

import validation.ValidationInfo;

import validation.ValidationRunner;

import element.session.SubtitleBasePresenter;

import app.aiaudio.AIAudioEffectSetHelper;

import app.aiaudio.VersionUtil;

import app.common.ToastHelper;

import app.common.TextWidthUtil;

import aiaudio.precreate.AIAudioPreCreateModel;

import app.melrivan.AiAudioEffectSet;

/**
 * 智能口播讲稿录制
 */
public class AiBelbeLorEditPresenter extends SubtitleBasePresenter<AIAudioCreateContract, AIAudioContract> {

    /**
     * Starts as elementId from the bundle and is replaced by the id returned from submitSave;
     * loading and the local cache lookup key on this field, not on elementId.
     */
    public String currentElementId;
    public String title;

    /**
     * 当前编辑的元素id，为空时按新建处理
     */
    public String elementId;
    public String parentId;
    public String groupType;

    /**
     * 元素序号
     */
    public int elementIndex = -1;

    //资源的初始状态
    public int status = 0;

    //草稿状态，为"1"时按新建处理
    public String draftStatus;

    /**
     * Set from previewAvatarVideoUrl on load when VersionUtil.isCo() is true, and reset to null
     * after each new avatar upload.
     */
    public String serverCacheVideo = null;

    /**
     * Validates editData; its urlValid, textValid and settingsValid flags drive the three
     * validation methods below.
     */
    public final ValidationRunner contentChecker = new ValidationRunner();
    /*代表当前编辑的数据状态*/
    public final ValidationInfo editData = new ValidationInfo();

    /**
     * Read once in the constructor; when null, recognizeFace passes null thresholds to
     * FaceRecognizer.checkFaceResult.
     */
    public final AIASConfigBean.LimitBean.FaceDetectBean faceDetectConfig;

    //资源id
    public String resourceId;
    //创建任务后的返回值
    public String taskId;

    //原元素的设置
    public String settingsJson;
    /**
     * These load-time snapshots are filled in loadResourceInfo only when the loaded settings are
     * non-null, so for a new element they stay null.
     */
    public String settingsJsonExceptSpeed;
    public String originalText;
    public String originalAvatar;
    /**
     * Set on load when VersionUtil.isCo() is false, a resource id exists and avatarStatus is "0";
     * it counts as a change even when editData matches the snapshots.
     */
    public boolean avatarNeedsUpdate;

    /**
     * True when elementId is empty, or when draftStatus is "1". Example: elementId "abc" with
     * draftStatus "1" gives true; the same id with draftStatus null gives false.
     */
    public boolean isNewElement() {
        return TextUtils.isEmpty(elementId)
                || !TextUtils.isEmpty(elementId) && !TextUtils.isEmpty(draftStatus) && "1".equals(draftStatus);
    }

    public boolean isEffectSetChanged() {
        //新增状态
        if (isNewElement()) {
            // For a new element any non-empty url or text, or any non-null settings, counts as a
            // change.
            return editData != null && (!TextUtils.isEmpty(editData.url) || !TextUtils.isEmpty(editData.text) || editData.settings != null);
        }

        //判断是否有变化
        if (editData != null) {
            // Each field counts as changed only when it is present and differs from its snapshot,
            // so an emptied url or text, or null settings, is not a change. Example: originalText
            // "hi" and editData.text "" gives false for that term.
            return !(TextUtils.isEmpty(editData.url) || editData.url.equals(originalAvatar))
                    || !(TextUtils.isEmpty(editData.text) || editData.text.equals(originalText))
                    || !(editData.settings == null || editData.settings.toString().equals(settingsJson));
        }
        return false;
    }

    public boolean isSettingsChangedExceptSpeed() {

        //判断是否有变化
        if (editData != null) {
            // Same rule as isEffectSetChanged, but settings are compared through
            // toStringExceptionSpeed against settingsJsonExceptSpeed. There is no new-element
            // branch; with the snapshots still null, any present url or text compares unequal and
            // returns true.
            return !(TextUtils.isEmpty(editData.url) || editData.url.equals(originalAvatar))
                    || !(TextUtils.isEmpty(editData.text) || editData.text.equals(originalText))
                    || !(editData.settings == null || editData.settings.toStringExceptionSpeed().equals(settingsJsonExceptSpeed));
        }
        return false;
    }

    public boolean hasChangesExceptSpeed(){
        return isSettingsChangedExceptSpeed() || avatarNeedsUpdate;
    }

    public boolean hasAnyChanges(){
        return isEffectSetChanged() || avatarNeedsUpdate;
    }

    /**
     * A null bundle leaves every id null, so loadData then does nothing. The title starts as a
     * string resource and is replaced by the server title on load.
     */
    public AiBelbeLorEditPresenter(Bundle bundle) {

        if (bundle != null) {
            elementId = bundle.getString("element_id");
            parentId = bundle.getString("parent_id");
            groupType = bundle.getString("g_group_type");

            draftStatus = bundle.getString("draft_status");
            UMULog.d("elementId: " + elementId + "\ngroupID: " + parentId + "\nelementType: " + groupType);

            currentElementId = elementId;
        }
        title = XApplication.getTopContext().getString(R.string.ai_audio_slides_title_text_1);

        AIASConfigManager config = new AIASConfigManager();
        faceDetectConfig = config.getFaceDetectLimit();

    }

    @Override
    public AIAudioContract getData() {
        // The model is built around this presenter, and the methods below reach it through the
        // data field.
        return new AIAudioPreCreateModel(this);
    }

    @Override
    public void loadData() {
        // Both ids are required; a new element without them never triggers a server load.
        if (!TextUtils.isEmpty(currentElementId) && !TextUtils.isEmpty(parentId)) {
            loadResourceInfo(currentElementId, parentId);
        }
    }


    public boolean isContentValid(boolean needTip) {
        // Returns false without an activity. With needTip, only the first failing check shows a
        // dialog, in the order url, text, settings; the return value is the combined
        // result.isValid().
        if (view.getActivity() == null) return false;

        if (contentChecker != null) {
            ValidationInfo.ValidationResult result = contentChecker.validate(editData);
            if (needTip) {
                if (!result.urlValid) {
                    view.showErrorDialog(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_upload_tip));
                } else if (!result.textValid) {
                    view.showErrorDialog(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_edit_content));
                } else if (!result.settingsValid) {
                    view.showErrorDialog(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_effect_set_content));
                }
            }
            return result.isValid();
        }

        return false;
    }

    /**
     * Unlike isContentValid, this always shows a dialog on failure and returns only the text flag.
     */
    public boolean isEditContentValid() {
        if (view.getActivity() == null) return false;

        if (contentChecker != null) {
            ValidationInfo.ValidationResult result = contentChecker.validate(editData);
            if (!result.textValid) {
                view.showErrorDialog(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_edit_content));
            }
            return result.textValid;
        }

        return false;
    }


    /**
     * Always shows a dialog on failure and returns only the url flag, ignoring text and settings.
     */
    public boolean isUploadValid() {
        if (view.getActivity() == null) return false;

        if (contentChecker != null) {
            ValidationInfo.ValidationResult result = contentChecker.validate(editData);
            if (!result.urlValid) {
                view.showErrorDialog(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_upload_tip));
            }
            return result.urlValid;
        }

        return false;
    }

    public String getEditContent() {
        return editData.text;
    }

    public Parcelable getEffectSetData() {
        // editData is final and set at construction, so this returns editData.settings, which is
        // null until settings are set.
        return editData != null ? editData.settings : new ResourceAIAudioInfo.AIAudioSettingData();

    }

    public String getCurrentElementId() {
        return currentElementId;
    }


    public String getTaskId() {
        return taskId;
    }

    public String getUploadPath() {
        // Returns editData.url, which is null until an upload path is applied.
        return editData != null ? editData.url : "";
    }

    /**
     * 通过id加载元素的数据
     */
    public final void loadResourceInfo(String id, String parentId) {
        UMULog.d("getResourceInfo id: " + id + "parentId: " + parentId);
        // onSuccessRequest and onStartRequest are left empty; all loaded data is handled in
        // onSuccessResult.
        data.getElement(id, new AIAudioContract.ResourceCallback<ResourceAIAudioInfo, ElementDataBean>() {
            @Override
            public void onSuccessRequest(ResourceAIAudioInfo response) {

            }

            @Override
            public void onSuccessResult(ResourceAIAudioInfo audioResultInfo, ElementDataBean elementDataBean) {
                // Missing info, content data or element bean is treated as a load failure,
                // reported on the UI thread.
                if (audioResultInfo == null || audioResultInfo.data == null || elementDataBean == null) {

                    OS.runOnUiThread(() -> {
                        view.onLoadFailed();
                    });
                    return;
                }
                if (audioResultInfo.data.settings != null) {

                    // The avatar flag and status rewrite run only when VersionUtil.isCo() is
                    // false.
                    if(!VersionUtil.isCo()){
                        //头像状态为"0"时标记需要更新头像
                        avatarNeedsUpdate = !TextUtils.isEmpty(audioResultInfo.resource_id) && "0".equals(audioResultInfo.data.settings.avatarStatus);
                        // This is set before the snapshots are taken, so settingsJson and the same
                        // settings object later placed in editData both carry "1" and compare
                        // equal.
                        audioResultInfo.data.settings.avatarStatus = "1";
                    }

                    // Snapshots are taken only when settings exist; otherwise settingsJson,
                    // originalText and originalAvatar stay null.
                    settingsJson = audioResultInfo.data.settings.toString();
                    //保存一份除了语速之外的设置
                    settingsJsonExceptSpeed = audioResultInfo.data.settings.toStringExceptionSpeed();
                    originalText = audioResultInfo.data.text;
                    originalAvatar = audioResultInfo.data.avatar;
                }

                UMULog.d("onSuccessRequest id: " + audioResultInfo.toString());
                // Index, status, resource id and title are kept because submitSave sends them back
                // unchanged.
                elementIndex = elementDataBean.index;
                status = audioResultInfo.data.status;
                resourceId = audioResultInfo.resource_id;
                title = audioResultInfo.data.title;

                // The field is qualified with the outer this because the method parameter parentId
                // shadows it; loadData passes the same value.
                data.saveLocalAIAudioData(AiBelbeLorEditPresenter.this.parentId, id, audioResultInfo.data.title,
                        audioResultInfo.data.avatar, audioResultInfo.data.text, audioResultInfo.data.settings);

                // A cached effect-set table lets the UI be filled immediately; otherwise
                // updateEffectSet fetches the set before the UI is filled.
                TinyAIAudioEffectSetTable tinyAIAudioEffectSetTable = queryEffectSetTable();
                if (tinyAIAudioEffectSetTable != null) {
                    UMULog.d("load local setting data");
                    OS.runOnUiThread(() -> applyResourceInfo(audioResultInfo, tinyAIAudioEffectSetTable));
                } else {
                    updateEffectSet(audioResultInfo);
                }
            }


            @Override
            public void onStartRequest() {

            }

            @Override
            public void onFailRequest(String errorCode, String errorMsg, String errorDetail) {
                // A request failure ends loading the same way as incomplete data.
                OS.runOnUiThread(() -> {
                    view.onLoadFailed();
                });
            }


        });
    }


    public String getServerCacheVideo() {
        return serverCacheVideo;
    }

    public void recognizeFaceAsync(BaseActivity activity, String path) {

        // With no activity nothing happens. Detection runs in OS.async and recognizeFace posts its
        // outcome back to the UI thread.
        if (activity == null) return;

        OS.async(() -> {
            recognizeFace(path, activity);
        });

    }

    public final void saveServerCacheVideo(String path) {
        UMULog.e("saveServerCacheVideo", "path : " + path);
        serverCacheVideo = path;
    }

    public final void updateEffectSet(final ResourceAIAudioInfo audioResultInfo) {
        UMULog.d("updateEffectSet");
        // The fetched response itself is not used; on success the table is queried again from the
        // local cache, and if it is still null no view method is called.
        AIAudioEffectSetHelper.fetchEffectSet(new ValueResultCallback<AiAudioEffectSet>() {
            @Override
            public void onSuccess(AiAudioEffectSet response) {
                UMULog.d("updateEffectSet onSuccess");
                TinyAIAudioEffectSetTable tinyAIAudioEffectSetTable = queryEffectSetTable();
                if (tinyAIAudioEffectSetTable != null) {
                    OS.runOnUiThread(
                            () -> applyResourceInfo(audioResultInfo, tinyAIAudioEffectSetTable)
                    );
                }

            }

            @Override
            public void onFailure() {
                // A failed fetch reports a load failure even though the element itself was loaded.
                OS.runOnUiThread(() -> {
                    view.onLoadFailed();
                });
            }
        });
    }

    public void onEffectSetResult(Bundle bundle) {
        // Delegates to restoreEffectSetFromBundle, which ignores a null bundle.
        restoreEffectSetFromBundle(bundle);
    }

    public final void setEffectSetData(ResourceAIAudioInfo.AIAudioSettingData settings) {
        editData.settings = settings;
        refreshSaveButton();
    }

    public final void setEditContent(String content) {
        editData.text = content;
        refreshSaveButton();
    }

    /**
     * 回显讲稿内容及字数
     */
    public void applyEditContentBundle(Bundle bundle) {
        // The count label is shown only when both the text and count are non-empty and the count
        // is not "0"; otherwise it is cleared.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("EDIT_CONTENT_REQUEST_CODE_KEY"))
                    && !TextUtils.isEmpty(bundle.getString("EDIT_CONTENT_TEXT_COUNT"))
                    && !"0".equals(bundle.getString("EDIT_CONTENT_TEXT_COUNT"))) {
                // Returning here also skips setEditContent, so the text is not stored when no
                // activity is present.
                if (view.getActivity() == null) {
                    return;
                }
                String countText = XApplication.getTopContext()
                        .getString(R.string.ai_audio_slides_edit_content_edit_count,
                        bundle.getString("EDIT_CONTENT_TEXT_COUNT"));
                view.onContentUpdated(countText);
            } else {
                view.onContentUpdated("");
            }
            // The text is stored even when it is empty or null, as long as the bundle is non-null.
            setEditContent(bundle.getString("EDIT_CONTENT_REQUEST_CODE_KEY"));
        }
    }

    public final void refreshSaveButton() {
        // Validation runs silently here; "onFinish" marks the save action as available and ""
        // clears it.
        if (isContentValid(false)) {
            view.setPresenterState("onFinish");
        } else {
            view.setPresenterState("");
        }
    }


    /**
     * 人脸检测，通过后上传图片
     *
     * @param path
     * @param activity
     */
    public final void recognizeFace(String path, BaseActivity activity) {
        UMULog.d("rexRecognizeFace: path" + path);
        // Thresholds are passed in yaw, roll, pitch order, or as null when no face-detect config
        // was loaded.
        float[] threshold = (faceDetectConfig == null) ? null :
            new float[]{faceDetectConfig.getYawThreshold(), faceDetectConfig.getRollThreshold(),
                faceDetectConfig.getPitchThreshold()};
        int recognizeResult = FaceRecognizer.checkFaceResult(
                FaceRecognizer.recognizeFace(XApplication.getInstance(), path), threshold);
        UMULog.d("rexRecognizeFace: " + recognizeResult);
        // 0 means the face check passed and the upload starts; any other code shows an error. Both
        // paths run on the UI thread.
        if (recognizeResult != 0) {
            OS.runOnUiThread(() -> showFaceCheckError(activity, recognizeResult));
        } else {
            OS.runOnUiThread(() -> uploadFileAfterCheck(activity, path));
        }
    }

    public final void restoreEffectSetFromBundle(Bundle data) {
        // A null result bundle leaves the current settings untouched.
        if (data == null) return;
        //更新设置值及预览视频地址
        ResourceAIAudioInfo.AIAudioSettingData settingData = data.getParcelable("request_data_for_effect_set");
        editData.settings = settingData;
        // The preview video URL defaults to "" when the bundle lacks it.
        editData.previewVideoUrl = data.getString("ai_audio_preview_video_url", "");

        /*刷新效果设置*/
        AIAudioSummaryBuilder effectSet = new AIAudioSummaryBuilder(queryEffectSetTable(), view.getActivity());
        effectSet.setSettingData(settingData);
        view.onCoverTextUpdated(effectSet);

        // Repeats the settings assignment so that refreshSaveButton runs.
        setEffectSetData(settingData);
    }

    /**
     * Expected on the UI thread; it marks the view loaded and editable before filling the title,
     * summary, settings and script text.
     */
    public final void applyResourceInfo(ResourceAIAudioInfo audioResultInfo, TinyAIAudioEffectSetTable tinyAIAudioEffectSetTable) {

        view.onEditable();
        view.onLoadSucceeded();

        view.setToolbarTitle(audioResultInfo.data.title);

        if (tinyAIAudioEffectSetTable != null) {
            AIAudioSummaryBuilder effectSet = new AIAudioSummaryBuilder(tinyAIAudioEffectSetTable, view.getActivity());
            effectSet.setSettingData(audioResultInfo.data.settings);
            view.onCoverTextUpdated(effectSet);
        }

        /*保存数据*/
        setEffectSetData(audioResultInfo.data.settings);

        Bundle data = new Bundle();
        data.putString("EDIT_CONTENT_REQUEST_CODE_KEY", audioResultInfo.data.text);
        // The shown count is the display width halved by integer division, capped at the view's
        // max input length. Example: width 25 and max 500 gives "12"; an empty text gives "0",
        // which clears the label.
        data.putString("EDIT_CONTENT_TEXT_COUNT",
            String.valueOf(Math.min(TextWidthUtil.getDisplayWidth(audioResultInfo.data.text) / 2,
                    view.getMaxInputLength())));
        /*数据回显*/
        applyEditContentBundle(data);

        //CO版本,回显头像
        if (VersionUtil.isCo()) {
            // When VersionUtil.isCo() is true, the stored avatar is both the cover preview and the
            // upload url, and the server preview video is cached.
            String avatar = audioResultInfo.data.avatar;
            applyUploadPath(avatar, avatar);

            saveServerCacheVideo(audioResultInfo.data.previewAvatarVideoUrl);
        }
    }

    /**
     * 加载本地缓存的编辑数据
     */
    public void loadLocalEditData() {
        // The rebuilt info holds only avatar, text, settings and title; resource_id and status are
        // not filled, and nothing is shown unless an effect-set table is cached.
        TinyAIAudioPreEdit preEdit = TinyAIAudioCacheHelper.queryTinyAIAudio(parentId, currentElementId);
        if (preEdit != null) {
            ResourceAIAudioInfo resourceAIAudioInfo = new ResourceAIAudioInfo();
            ResourceAIAudioInfo.AIAudioContentData contentData = new ResourceAIAudioInfo.AIAudioContentData();
            resourceAIAudioInfo.data = contentData;
            contentData.avatar = preEdit.uploadIconPath;
            contentData.text = preEdit.editContent;
            contentData.settings = preEdit.settingData;
            contentData.title = preEdit.elementTitle;

            TinyAIAudioEffectSetTable tinyAIAudioEffectSetTable = queryEffectSetTable();
            if (tinyAIAudioEffectSetTable != null) {
                UMULog.d("load local setting data");
                OS.runOnUiThread(() -> applyLocalEffectSet(resourceAIAudioInfo, tinyAIAudioEffectSetTable));
            }
        }

    }

    public TinyAIAudioEffectSetTable queryEffectSetTable() {
        return TinyAIAudioCacheHelper.queryTinyAIAudioEffectSet();
    }

    /**
     * Local cache data goes through the same display path as server data.
     */
    public final void applyLocalEffectSet(ResourceAIAudioInfo audioResultInfo, TinyAIAudioEffectSetTable tinyAIAudioEffectSetTable) {
        applyResourceInfo(audioResultInfo, tinyAIAudioEffectSetTable);
    }

    public final void applyUploadPath(String path, String uploadPath) {
        // path is what the cover shows; uploadPath is what is stored and later submitted as
        // editData.url.
        view.onCoverUrlReady(path);
        editData.url = uploadPath;
        UMULog.d("realUploadPath: " + uploadPath);
        refreshSaveButton();
    }

/*--------------------------------------------------------图片上传-------------------------------------------*/

    public final void uploadFile(BaseActivity activity, String path) {
        // Only local paths are uploaded; any other path makes no request and no view call.
        if (ImageUtil2.isLocalPath(path)) {
            data.uploadFile(activity, path, new AIAudioContract.ActionCallback<RequestUploadObj>() {
                @Override
                public void onStartRequest() {

                }

                @Override
                public void onSuccessRequest(RequestUploadObj audioResultInfo) {
                    handleUploadResult(audioResultInfo);
                }

                public void handleUploadResult(RequestUploadObj audioResultInfo) {
                    UMULog.d("onSuccessRequest: " + audioResultInfo.getResourceObj().resourceId);
                    // Style and voice type fall back to "0" when no settings are set yet.
                    requestAudioTask(audioResultInfo.getResourcePath(), audioResultInfo.getResourceObj().resourceId, editData.settings == null ? "0" : editData.settings.style, editData.settings == null ? "0" : editData.settings.voiceType);
                    // The cover keeps showing the local file while editData.url becomes the
                    // uploaded resource path.
                    applyUploadPath(path, audioResultInfo.getResourcePath());
                    //清除预览视频缓存
                   saveServerCacheVideo(null);
                   editData.previewVideoUrl = null;
                }

                @Override
                public void onFailRequest(String errorCode, String errorMsg, String errorDetail) {
                    // The progress indicator is hidden and a network error toast is shown;
                    // editData.url keeps its previous value.
                    view.hideProgress();
                    ToastHelper.showToastWithGravity(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_face_net_error), Gravity.CENTER);
                }
            });
        }
    }

    public final void requestAudioTask(String path, String id, String avatarStyle, String voiceType) {
        // Cleared first so a task id from an earlier avatar cannot outlive a failed request.
        taskId = null;
        data.requestAvatarInfo(path, id, avatarStyle, voiceType, new ValueResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // taskId is updated only when task_id is a string. Otherwise, or when parsing
                    // fails, taskId stays null.
                    Object task_id = jsonObject.opt("task_id");
                    if (task_id instanceof String) {
                        UMULog.d("task id is : " + task_id);
                        taskId = (String) task_id;
                    }
                } catch (Exception e) {
                    // A parse failure logs the trace and shows the network error toast on the UI
                    // thread; the response log below runs in both cases.
                    e.printStackTrace();
                    OS.runOnUiThread(() -> ToastHelper.showToastWithGravity(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_face_net_error), Gravity.CENTER));
                }
                UMULog.d("task id: " + response);
            }

            @Override
            public void onFailure() {
                // A failed request leaves taskId null and shows the same network error toast.
                OS.runOnUiThread(() -> ToastHelper.showToastWithGravity(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_face_net_error), Gravity.CENTER));
            }
        });
    }

    /**
     * 人脸检测通过后上传图片
     * @param activity
     */
    public final void uploadFileAfterCheck(BaseActivity activity, String path) {

        // Called on the UI thread by recognizeFace once the face check returns 0.
        uploadFile(activity, path);
    }

    public final void showFaceCheckError(BaseActivity activity, int recognizeResult) {
        view.hideProgress();
        // Codes -4 to -1 each pick their own message; any other nonzero code keeps this generic
        // face-check message.
        String toastText = activity.getString(R.string.ai_audio_slides_check_face_check_error);

        switch (recognizeResult) {
            case -4:
                toastText = activity.getString(R.string.ai_audio_slides_face_wrong_angle);
                break;
            case -3:
                toastText = activity.getString(R.string.ai_audio_slides_face_low_small);
                break;
            case -2:
                toastText = activity.getString(R.string.ai_audio_slides_face_too_much);
                break;
            case -1:
                toastText = activity.getString(R.string.ai_audio_slides_face_defect);
                break;
        }
        ToastHelper.showToastWithGravity(toastText, Gravity.CENTER);
    }

/*------------------------------------------------文件保存-------------------------------------------*/

    /**
     * 提交保存操作
     */
    public void submitSave() {

        // editData.text must be non-null here because it is trimmed before sending.
        data.submitForm(resourceId,
                currentElementId,
                title, parentId, groupType, elementIndex, editData.url, editData.text.trim(), editData.settings, status,
                editData.previewVideoUrl,
                new AIAudioContract.ActionCallback<String>() {
                    @Override
                    public void onStartRequest() {
                        // The loading indicator stays until either onSuccessUi or onFailureUi
                        // hides it.
                        CallbackUtils.showLoading(view);
                    }

                    @Override
                    public void onSuccessRequest(String audioResultInfo) {
                        onSuccessWithId(audioResultInfo);
                    }

                    public void onSuccessWithId(String id) {
                        // The returned id replaces currentElementId before navigation, so a
                        // following load or cache lookup uses the saved element.
                        currentElementId = id;
                        OS.runOnUiThread(() -> onSuccessUi(id));
                    }

                    public final void onSuccessUi(String id) {
                        CallbackUtils.hideLoading(view);
                        UMULog.d("onSuccessRequest: " + id);
                        view.navigateToEdit(id, parentId);
                    }

                    @Override
                    public void onFailRequest(String errorCode, String errorMsg, String errorDetail) {
                        // A failure keeps currentElementId unchanged and shows the network error
                        // toast on the UI thread.
                        OS.runOnUiThread(() -> onFailureUi());
                    }

                    public final void onFailureUi() {
                        CallbackUtils.hideLoading(view);
                        ToastHelper.showToastWithGravity(XApplication.getTopContext().getString(R.string.ai_audio_slides_check_face_net_error), Gravity.CENTER);
                    }
                });
    }

    /**
     * No resources are released here; the callbacks still in flight keep using view.
     */
    @Override
    public void onDestroy() {
        // no-op
    }

    /**
     * Loading is started through loadData, not here.
     */
    @Override
    public void onStart() {
        // no-op
    }

}
