/*
 * Takes the per-file results of the batch upload started by GroupSessionHelper.uploadSessionImages
 * and writes each uploaded URL into the model object recorded for that UploadObj. Each UploadObj
 * is looked up in the session, question and answer maps in that order, and its entry is removed
 * once handled. When the batch succeeds, the optional runnable runs and the session is saved with
 * GroupSessionHelper.saveSession; the save result reaches the caller through
 * UploadCompletionListener. When it fails, onFailure and an upload-failed toast are posted to the
 * UI thread.
 */
package com.melsanor.constants;

import android.app.Activity;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.business.ResourceLog;
import com.melsanor.i18n.R;
import com.melsanor.model.AnswerExtend;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import app.callback3.ValueResultCallback;
import app.upload.UploadCallbackBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * 上传多张图片后的回调，signCode 用来区分上传的属于单条内的哪项操作
 */
public class SessionUploadCallback extends UploadCallbackBase {

    /**
     * Keys are the UploadObj instances queued in uploadSessionImages. Entries are removed as each
     * upload reports, so the maps hold only targets still waiting.
     */
    public final Map<UploadObj, SessionInfo> sessionInfoMap;
    public final Map<UploadObj, QuestionInfo> questionInfoMap;
    public final SessionData sessionData;
    public final Map<UploadObj, AnswerInfo> answerInfoMap;
    public final ValueResultCallback callback;
    public final Runnable runnable;
    public final BaseActivity baseActivity;
    public final GroupData groupData;
    /**
     * Holds the isPublish flag given to uploadSessionImages and passes it to saveSession as
     * isPublish.
     */
    public final boolean isUpdate;
    /**
     * The full list of queued uploads, kept so UploadCompletionListener can delete their local
     * files after the save.
     */
    public final ArrayList uploadObjs;

    public SessionUploadCallback(
        Activity activity,
        Map<UploadObj, SessionInfo> sessionInfoMap,
        Map<UploadObj, QuestionInfo> questionInfoMap,
        SessionData sessionData,
        Map<UploadObj, AnswerInfo> answerInfoMap,
        ValueResultCallback callback,
        Runnable runnable,
        BaseActivity baseActivity,
        GroupData groupData,
        boolean isUpdate,
        ArrayList uploadObjs) {
        super(activity);
        this.sessionInfoMap = sessionInfoMap;
        this.questionInfoMap = questionInfoMap;
        this.sessionData = sessionData;
        this.answerInfoMap = answerInfoMap;
        this.callback = callback;
        this.runnable = runnable;
        this.baseActivity = baseActivity;
        this.groupData = groupData;
        this.isUpdate = isUpdate;
        this.uploadObjs = uploadObjs;
    }

    @Override
    public void onResourceUploaded(UploadObj uploadObj, String singleUrl, String qiNiuUrl, ResourceObj obj) {
        // qiNiuUrl, not singleUrl, is the URL written into the models.
        UMULog.d("Servers", "sessionData.onSingleSuccess");
        // 场次图片
        if (sessionInfoMap.containsKey(uploadObj)) {
            UMULog.d("Servers", "sessionInfoMap.containsKey(uploadObj)");
            SessionInfo sessionInfo = sessionInfoMap.get(uploadObj);
            if (sessionInfo != null) {
                if (sessionInfo.extend == null) {
                    sessionInfo.extend = new ExtendBean();
                }
                // The list is replaced rather than appended to, so the old local path at index 0
                // is dropped and only the uploaded URL remains.
                sessionInfo.extend.pic_url = new ArrayList<>();
                sessionInfo.extend.pic_url.add(qiNiuUrl);
            }
            sessionInfoMap.remove(uploadObj);
            // Returning after the first matching map means each UploadObj is handled by only one
            // map.
            return;
        }
        // 题目图片
        if (questionInfoMap.containsKey(uploadObj)) {
            UMULog.d("Servers", "questionInfoMap.containsKey(uploadObj)");
            QuestionInfo questionInfo = questionInfoMap.get(uploadObj);
            if (questionInfo != null) {
                // extend and questionExplain are both created when missing, because the sign codes
                // below can write into either one.
                if (questionInfo.extend == null) {
                    questionInfo.extend = new ExtendBean();
                }
                if (questionInfo.questionExplain == null) {
                    questionInfo.questionExplain = new AnswerExtendObj();
                }
                // Sign codes are set by callbackSignCode in uploadSessionImages. An unknown code
                // leaves the question unchanged but still removes its map entry.
                int signCode = uploadObj.getSignCode();
                switch (signCode) {
                    case 1://媒体文件上传成功
                        questionInfo.extend.media_url = new ArrayList<>();
                        questionInfo.extend.media_url.add(qiNiuUrl);
                        String media_type = questionInfo.extend.media_type;
                        // For media_type "1" the same URL is also copied into pic_url, so the
                        // media and picture fields hold the same value.
                        if ("1".equals(media_type)) {// 图片
                            questionInfo.extend.pic_url = new ArrayList<>();
                            questionInfo.extend.pic_url.add(qiNiuUrl);
                        }
                        if ("3".equals(media_type)) {//视频
                            // Video uploads are logged only for questionnaire and exam sessions,
                            // using the resource id from obj. Other session types log nothing.
                            int sessionType = sessionData.sessionInfo.sessionType;
                            if (sessionType == ElementType.QUESTIONNAIRE.value()) {
                                ResourceLog.logUpload(ResourceLog.ResourceLogType.SurveyQuestionVideoUpload, 1, obj.resourceId, qiNiuUrl);
                            } else if (sessionType == ElementType.EXAM.value()) {
                                ResourceLog.logUpload(ResourceLog.ResourceLogType.ExamQuestionVideoUpload, 1, obj.resourceId, qiNiuUrl);
                            }
                        }
                        break;
                    case 2://题目图片上传成功
                        questionInfo.extend.pic_url = new ArrayList<>();
                        questionInfo.extend.pic_url.add(qiNiuUrl);
                        break;
                    case 3://解析图片上传成功
                        questionInfo.questionExplain.pic_url = new ArrayList<>();
                        questionInfo.questionExplain.pic_url.add(qiNiuUrl);
                        break;
                    default:
                        break;
                }
            }
            questionInfoMap.remove(uploadObj);
            return;
        }
        if (answerInfoMap.containsKey(uploadObj)) {
            UMULog.d("Servers", "answerInfoMap.containsKey(uploadObj)");
            AnswerInfo info = answerInfoMap.get(uploadObj);
            if (info != null) {
                if (info.extend == null) {
                    info.extend = new AnswerExtend();
                }
                // As with the other targets, the answer's picUrl list is replaced with a list
                // holding only the uploaded URL.
                info.extend.picUrl = new ArrayList<>();
                info.extend.picUrl.add(qiNiuUrl);
            }
            answerInfoMap.remove(uploadObj);
        }
    }

    @Override
    public void onFailureMessage(String msg) {
        UMULog.d("Servers", "sessionData.failure");
        final ValueResultCallback callback = this.callback;
        OS.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // callback may be null; the toast is shown either way.
                if (null != callback) {
                    callback.onFailure();
                }
                ToastUtil.showText(XApplication.getInstance().getString(
                    R.string.Upload_failed));
            }
        });
    }

    @Override
    public void onSuccessMessage(String tip) {
        // runnable runs before the save starts, not after it finishes.
        if (runnable != null) {
            runnable.run();
        }
        // sessionData is the object the URLs were just written into. saveSession works on its own
        // copy from UserConfig.deepCopy.
        GroupSessionHelper.saveSession(baseActivity, groupData, sessionData,
            isUpdate, new UploadCompletionListener(this));
    }
}
