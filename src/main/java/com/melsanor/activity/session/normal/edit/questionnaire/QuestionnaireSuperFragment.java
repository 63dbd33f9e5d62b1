/*
 * Holds the state that every questionnaire editing fragment shares: the question list, the
 * question being edited, the session type, the create flag and backups of the question and the
 * list for change detection. onCreate fills these from the fragment arguments, and
 * syncQuestionList writes the current question back into the list. initData deep-copies the list
 * into originalList before handing on to the parent class.
 */
package com.melsanor.activity.session.normal.edit.questionnaire;

import android.os.Bundle;

import com.library.base.BaseFragment;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.QuestionData;

import java.util.List;

/**
 * 问卷的基类Fragment
 */
public abstract class QuestionnaireSuperFragment extends BaseFragment {

    /**
     * 问卷列表
     */
    public List questionList;

    /**
     * 当前编辑的问题
     */
    public QuestionData question;

    /**
     * 会话类型
     */
    public int sessionType;

    /**
     * 是否创建
     */
    public boolean isCreate;

    /**
     * 原始数据备份
     */
    public QuestionData originalQuestion;
    /**
     * A deep copy of questionList taken in initData. Subclasses compare it with the live list to
     * detect edits.
     */
    public List originalList;

    /**
     * 同步当前 question 对象到 questionList
     */
    public void syncQuestionList() {
        // If the question is already in the list, it is replaced in place at the position indexOf
        // finds, so the order is kept; otherwise it is added at the end.
        if (questionList != null && question != null) {
            if (!questionList.contains(question)) {
                questionList.add(question);
            } else {
                questionList.set(questionList.indexOf(question), question);
            }
        }
    }

    /**
     * 备份当前问题数据（用于变化检测）
     */
    public void backupQuestion(QuestionData questionData) {
        // The deep copy keeps later edits to the live question from also changing the backup.
        this.originalQuestion = (QuestionData) TeacherUtil.deepCopy(questionData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionList = (List) bundle.getSerializable("questionArray");
            question = (QuestionData) bundle.getSerializable("question");
            // A missing sessionType defaults to -1, which matches none of the session types
            // checked in the subclasses. A missing create flag defaults to true, which makes the
            // type selector clickable.
            sessionType = bundle.getInt("sessionType", -1);
            isCreate = bundle.getBoolean("element_is_create", true);
        }
    }

    @Override
    public void initData() {
        // 基类初始化时备份
        originalList = (List) TeacherUtil.deepCopy(questionList);
        super.initData();
    }

}
