/*
 * Holds the state shared by question-editing fragments: the question list, the question being
 * edited, the session type and the create flag. onCreate reads all four from the fragment
 * arguments. initData keeps a baseline of the list, made with TeacherUtil.deepCopy, for later
 * change checks. saveQuestion writes the edited question back into that list.
 */
package com.melsanor.activity.evaluate.question.create;

import android.os.Bundle;

import com.library.base.BaseFragment;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.QuestionData;

import java.util.List;

public abstract class QuestionSuperFragment extends BaseFragment {

    /**
     * 课后评测工具/element列表
     */
    public List questionList;

    /**
     * 课后评测/element 主数据源
     */
    public QuestionData question;

    /**
     * Taken from the "sessionType" argument; -1 when the argument is absent. Subclasses branch on
     * specific values of it.
     */
    public int sessionType;

    /**
     * 初始化原问题。
     */
    public QuestionData originalQuestion;

    /**
     * 初始化列表。
     */
    public List originalQuestions;

    /**
     * 课后评测工具/element 是否处于创建状态
     */
    public boolean elementCreate;


    public void setOriginalQuestion(QuestionData question) {
        // Stores the result of TeacherUtil.deepCopy as the baseline, not the reference it was
        // given, so later edits to the live question can be compared against it.
        this.originalQuestion = (QuestionData) TeacherUtil.deepCopy(question);
    }

    @Override
    public void initData() {
        //初始化原数据。
        originalQuestions = (List) TeacherUtil.deepCopy(questionList);
        // The baseline is taken before super.initData runs, so it reflects the list as received
        // and not any changes the superclass makes.
        super.initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionList = (List) bundle.getSerializable("questionArray");
            question = (QuestionData) bundle.getSerializable("question");
            sessionType = bundle.getInt("sessionType", -1);
            // When this flag is absent it defaults to true, which treats the element as being
            // created.
            elementCreate = bundle.getBoolean("element_is_create", true);
        }
    }

    /**
     * 保存数据
     * 如果是已存在的问题则替换，否则添加到列表末尾
     */
    public void saveQuestion() {
        // Without both a list and a question there is nothing to save, so the call does nothing.
        if (questionList == null || question == null) {
            return;
        }
        // Matching uses QuestionData equality. When an equal entry exists, this instance replaces
        // it in the same slot, so the order is kept. Otherwise the question is appended.
        if (!questionList.contains(question)) {
            questionList.add(question);
        } else {
            int index = questionList.indexOf(question);
            questionList.set(index, question);
        }
    }
}
