/*
 * Base for question-editing fragments on the exam creation screen. onCreate reads create/edit mode
 * and the group's enterprise id from the arguments. initData binds to a hosting ExamCreateActivity
 * and calls refreshQuestion, which takes that activity's current question and reports its index to
 * the listener. setListener must therefore be called before initData for the first index to be
 * delivered. Subclasses override checkValid and refreshQuestion; with no question loaded, the
 * index defaults to 1 and the type to "radio".
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.os.Bundle;
import android.text.TextUtils;

import com.library.base.BaseFragment;
import com.melsanor.model.QuestionData;

import app.exam.session.PhotoPicker2;

public abstract class ExamCreateBaseFragment extends BaseFragment {
    public PhotoPicker2 callback;   // 图片选择回调
    public QuestionData questionData;   // 问题信息
    public boolean isCreate; // 是否在创建（真）与编辑（假）
    public String groupOwnerEnterpriseId; // 分组所属企业id

    public ExamCreateActivity examActivity; // 所在的创建页面
    public OnIndexChangedListener listener;  // 题目下标改变回调

    /**
     * 设置图片回调
     *
     * @param callback 回调
     */
    public void setCallback(PhotoPicker2 callback) {
        this.callback = callback;
    }

    public void setListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 获取题目顺序
     *
     * @return 第几题
     */
    public int getQuestionIndex() {
        // The index is 1 whenever questionData or its questionInfo is missing.
        if (questionData != null && questionData.questionInfo != null) {
            return questionData.questionInfo.questionIndex;
        }
        return 1;
    }

    /**
     * 获取题目类型
     *
     * @return 题目类型
     */
    public String getQuestionType() {
        if (questionData != null && questionData.questionInfo != null) {
            // An empty domType also falls back to "radio", not only a missing question.
            if (!TextUtils.isEmpty(questionData.questionInfo.domType)) {
                return questionData.questionInfo.domType;
            }
        }
        return "radio";
    }

    /**
     * 检查合法性
     *
     * @return true合法 false不合法
     */
    public boolean checkValid() {
        // The base accepts everything; subclasses run their own checks first and end by calling
        // this.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // With arguments present but this key missing, the fragment is treated as create mode.
            isCreate = bundle.getBoolean("element_is_create", true);
            groupOwnerEnterpriseId = bundle.getString("group_owner_enterprise_id");
        }
    }

    @Override
    public void initData() {
        super.initData();

        // When the host is not an ExamCreateActivity, examActivity stays null and refreshQuestion
        // keeps whatever questionData already held.
        if (activity != null && activity instanceof ExamCreateActivity) {
            examActivity = (ExamCreateActivity) activity;
        }

        refreshQuestion();
    }

    /**
     * 刷新问题的数据
     */
    public void refreshQuestion() {
        // 取当前问题并通知下标改变
        if (examActivity != null) {
            // Replaces questionData with the host's current question on every refresh, so
            // subclasses must read question state after calling this.
            questionData = examActivity.getCurrentQuestion();
        }
        if (listener != null) {
            listener.onIndexChanged(getQuestionIndex());
        }
    }

    public interface OnIndexChangedListener {
        /**
         * 回调下标改变的事件
         *
         * @param index 新的下标
         */
        void onIndexChanged(int index);
    }
}
