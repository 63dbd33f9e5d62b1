/*
 * Edits an explanation paragraph in a questionnaire, using one text field whose text is stored in
 * question.questionInfo.desc. newInstance packs the arguments, and the base onCreate reads them
 * back. initView makes sure a question exists, and initData fills the field from it. applyQuestion
 * first runs validateAndSave, which writes non-empty text into the question and syncs it into the
 * shared questionList, then swaps in the next question and refills the field.
 */
package com.melsanor.activity.session.normal.edit.questionnaire;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.support.ui.widget.UMUEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明
 */
public class QuestionnaireExplainFragment extends QuestionnaireSuperFragment {

    /**
     * Bound in initView. initData, validateAndSave and isContentChanged all read it, so those must
     * run after the view exists.
     */
    public EditText descEditText;

    /**
     * The bundle keys must match the ones the base onCreate reads; a mismatched key leaves that
     * field at its default.
     */
    public static QuestionnaireExplainFragment newInstance(List questionList, QuestionData questionData,
                                                           int sessionType, boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionArray", (Serializable) questionList);
        bundle.putSerializable("question", questionData);
        bundle.putInt("sessionType", sessionType);
        bundle.putBoolean("element_is_create", isCreate);

        QuestionnaireExplainFragment questionnaireAccessFragment = new QuestionnaireExplainFragment();
        questionnaireAccessFragment.setArguments(bundle);
        return questionnaireAccessFragment;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        descEditText = contentView.findViewById(R.id.et_desc);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(com.melsanor.i18n.R.string.session_explain_msg));

        // This is the same view as descEditText, looked up again as UMUEditText so its hint can be
        // set.
        UMUEditText et_desc = contentView.findViewById(R.id.et_desc);
        et_desc.setHint(getString(com.melsanor.i18n.R.string.session_explain_add_hint));

        // Makes sure question is non-null before initData and validateAndSave dereference
        // question.questionInfo.
        if (question == null) {
            question = createDefaultQuestion();
        }
    }

    @Override
    public void initData() {
        if (question != null && question.questionInfo != null
                && !TextUtils.isEmpty(question.questionInfo.desc)) {
            descEditText.setText(question.questionInfo.desc);
            descEditText.setSelection(descEditText.length());
        } else {
            // Clears the field so text from the previously shown question does not carry over when
            // applyQuestion swaps questions.
            descEditText.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_session_enroll_explain_create, null);
    }

    /**
     * Saves the current text first. If it is empty, a toast is shown, false is returned and the
     * current question stays in place.
     */
    public boolean applyQuestion(QuestionData newData) {
        if (!validateAndSave()) {
            return false;
        }
        if (newData == null) {
            question = createDefaultQuestion();
        } else {
            question = newData;
        }
        initData();
        return true;
    }

    /**
     * Builds a "paragraph" question with index 0. The numbering in
     * QuestionnaireTypeFragment.createDefaultQuestion skips paragraphs, so explanations do not
     * shift question numbers.
     */
    public QuestionData createDefaultQuestion() {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        QuestionData explainData = new QuestionData();
        QuestionInfo questionInfo = new QuestionInfo();
        questionInfo.domType = "paragraph";
        questionInfo.questionIndex = 0;
        explainData.questionInfo = questionInfo;
        return explainData;
    }

    public boolean isMediaAllowed() {
        return false;
    }

    public boolean validateAndSave() {
        if (descEditText != null && !TextUtils.isEmpty(descEditText.getText().toString())) {
            String desc = descEditText.getText().toString();
            //本地作简单对比
            boolean descChanged = !TextUtils.equals(question.questionInfo.desc, desc);
            if (descChanged) {
                question.questionInfo.multiMediaType = "0";
                question.questionInfo.multiMediaId = "0";
            }
            question.questionInfo.desc = desc;
            syncQuestionList();
            return true;
        } else {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.session_explain_add_hint));
            return false;
        }

    }

    /**
     * Null and empty strings count as equal, so a field left blank on a question with no desc
     * reports no change.
     */
    public boolean isContentChanged() {
        String newDesc = descEditText.getText().toString();
        String oldDesc = question.questionInfo.desc;
        if ((TextUtils.isEmpty(newDesc) && TextUtils.isEmpty(oldDesc)) || newDesc.equals(oldDesc)) {
            return false;
        }
        return true;
    }

}
