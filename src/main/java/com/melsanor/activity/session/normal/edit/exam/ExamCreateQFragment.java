/*
 * Shared behaviour for question editors: routes activity results by request code and maintains the
 * question's answer list. Request 102 passes a returned option list to the PhotoPicker2 callback.
 * Requests 105 and 201 post IndexedText events with index 1 and 3 on the default EventBus. Request
 * 108 goes to the onResourceResult hook, which does nothing unless a subclass overrides it. Every
 * branch requires RESULT_OK and non-null data. padAnswers and removeEmptyAnswers grow or prune
 * questionData.answerArr.
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.i18n.R;
import com.melsanor.model.AnswerInfo;

import app.event.IndexedText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ExamCreateQFragment extends ExamCreateBaseFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选项列表
        if (requestCode == 102
                && resultCode == Activity.RESULT_OK && data != null) {
            // The extra is cast to ArrayList unchecked; a missing extra arrives as null and
            // dispatchAnswerList ignores it.
            dispatchAnswerList((ArrayList) data.getSerializableExtra("resultInfo"));
        }
        else if (requestCode == 105
                && resultCode == Activity.RESULT_OK && data != null) {
            String extra = data.getStringExtra("resultInfo");
            EventBus.getDefault().post(new IndexedText(1, extra));
        }
        else if (requestCode == 108
                && resultCode == Activity.RESULT_OK && data != null) {
            String resultInfo = data.getStringExtra("resultInfo");
            onResourceResult(resultInfo);
        }
        // 视频
        else if (requestCode == 201
                && resultCode == Activity.RESULT_OK && data != null) {
            String videoUrl = data.getStringExtra("videoUrl");
            // When no direct URL came back, the URL falls back to the returned video resource's
            // transcoding_url. The event is posted even if both are absent, in which case it
            // carries null or empty text.
            if (TextUtils.isEmpty(videoUrl)) {
                ResourceVideoBean videoInfo = (ResourceVideoBean) data.getSerializableExtra("videoResourceObj");
                if (videoInfo != null) {
                    videoUrl = videoInfo.transcoding_url;
                }
            }
            EventBus.getDefault().post(new IndexedText(3, videoUrl));
        }
    }

    public String getAddOptionText() {
        return getString(R.string.question_add_option);
    }

    /**
     * 请求码108返回的结果，默认不处理
     *
     * @param resultInfo 结果信息
     */
    public void onResourceResult(String resultInfo) {
    }

    public final void dispatchAnswerList(ArrayList options) {
        if (options == null) {
            return;
        }

        // Without a callback the returned options are dropped.
        if (callback != null) {
            callback.updateAnswerPhotos(options);
        }
    }

    /**
     * 使用图片
     *
     * @param path 图片地址
     */
    public void applyPhotoPath(String path) {
        if (callback != null) {
            callback.setPhotoImgPath(path);
        }
    }

    /**
     * 补齐选项
     *
     * @param size 应该补齐的数量
     */
    public void padAnswers(int size) {
        // Does nothing when no question is loaded.
        if (questionData != null) {
            // A null list is replaced by a new list of size blank answers.
            if (questionData.answerArr == null) {
                questionData.answerArr = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    questionData.answerArr.add(new AnswerInfo());
                }
            } else if (questionData.answerArr.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    questionData.answerArr.add(new AnswerInfo());
                }
            } else {
                // 补齐差值
                final int padSize = size - Math.min(size, questionData.answerArr.size());
                for (int i = 0; i < padSize; i++) {
                    questionData.answerArr.add(new AnswerInfo());
                }
            }
        }
    }

    /**
     * 选项多于一个时移除空白选项
     */
    public void removeEmptyAnswers() {
        if (questionData != null) {
            // A lone answer is kept even when blank, so the list is never pruned below one entry
            // by this check alone.
            if (questionData.answerArr != null && questionData.answerArr.size() > 1) {
                // 过滤掉空白的选项
                final List<AnswerInfo> normalAnswers = new ArrayList<>();
                for (AnswerInfo answerInfo : questionData.answerArr) {
                    // For example, answers "A", "", "B" become "A", "B". If every answer is blank
                    // the list ends up empty.
                    if (!TextUtils.isEmpty(answerInfo.answerContent)) {
                        normalAnswers.add(answerInfo);
                    }
                }
                // The list is replaced, not edited in place, so anything still holding the old
                // list keeps the blank answers.
                questionData.answerArr = normalAnswers;
            }
        }
    }
}
