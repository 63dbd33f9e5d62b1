/*
 * Edits a multiple-choice question whose options are shown in an AnswerCreateLinearLayout.
 * refreshQuestion loads the host's question and removes blank options when there is more than one.
 * It then gives the layout the options, the question type, the value 10 and the create flag, and
 * any reported answer change marks the question's key fields as changed. checkValid requires at
 * least one option marked right before the base check runs.
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.view.AnswerCreateLinearLayout;

/**
 * 多选题
 */
public class ExamCreateQMultiRightFragment extends ExamCreateQFragment {
    public AnswerCreateLinearLayout answerLayout;

    public static boolean hasRightAnswer(Activity activity, QuestionData question) {
        boolean hasRight = false;
        // An option counts as right only when isRight is exactly "1". The loop keeps scanning
        // after a match, but the result is the same.
        if (activity != null && question != null && question.answerArr != null && !question.answerArr.isEmpty()) {
            for (AnswerInfo answerInfo : question.answerArr) {
                if (answerInfo != null && !TextUtils.isEmpty(answerInfo.isRight)
                        && answerInfo.isRight.equals("1")) {
                    hasRight = true;
                }
            }
        }

        // The toast appears only when an activity is given. False is returned either way,
        // including for a null question or an empty option list.
        if (!hasRight) {
            if (activity != null) {
                ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.examination_hint_no_answer));
            }
            return false;
        }
        return true;
    }
    public static ExamCreateQMultiRightFragment newInstance(boolean isCreate) {
        Bundle bundle = new Bundle();
        // Only the create flag is passed, so groupOwnerEnterpriseId stays null for fragments made
        // here.
        bundle.putBoolean("element_is_create", isCreate);
        ExamCreateQMultiRightFragment fragment = new ExamCreateQMultiRightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean checkValid() {
        if (!hasRightAnswer(activity, questionData)) {
            return false;
        }

        return super.checkValid();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        answerLayout = rootView.findViewById(R.id.ll_answer_right);
        TextView hint = rootView.findViewById(R.id.session_exam_answer_hint);
        hint.setText(getString(com.melsanor.i18n.R.string.session_exam_answer_hint));
    }

    @Override
    public void refreshQuestion() {
        super.refreshQuestion();
        // Runs after the base refresh so that pruning acts on the newly loaded question.
        removeEmptyAnswers();

        // With no question loaded, the layout keeps whatever answers it showed before.
        if (questionData == null) {
            return;
        }

        answerLayout.setAnswers(questionData.answerArr, getQuestionType(), 10, isCreate);
        // The listener is reattached on each refresh; the changed answer is ignored because the
        // flag applies to the whole question.
        answerLayout.setOnAnswerChangedListener(answerInfo -> markKeyFieldsChanged(answerInfo));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_exam_q_multi_right_create, null);
    }

    public final void markKeyFieldsChanged(AnswerInfo answerInfo) {
        // Expects questionData to be loaded, since the flag is written without a null check.
        questionData.hasKeyFieldsChanged = true;
    }
}
