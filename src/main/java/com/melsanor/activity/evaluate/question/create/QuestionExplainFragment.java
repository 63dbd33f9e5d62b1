/*
 * Edits the description text of a paragraph question inside the question editor. newInstance packs
 * the list, question, sessionType and create flag into arguments. initView binds the text field
 * and substitutes an empty paragraph question when none was given. initData fills the field from
 * questionInfo.desc. setQuestionData switches questions only after saveDescription succeeds, and
 * saveDescription stores non-empty text and calls saveQuestion.
 */
package com.melsanor.activity.evaluate.question.create;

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

public class QuestionExplainFragment extends QuestionSuperFragment {
    public EditText descEditText;

    public static QuestionExplainFragment newInstance(List<QuestionData> list, QuestionData questionData, int sessionType, boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionArray", (Serializable) list);
        bundle.putSerializable("question", questionData);
        bundle.putInt("sessionType", sessionType);
        bundle.putBoolean("element_is_create", isCreate);
        QuestionExplainFragment questionExplainFragment = new QuestionExplainFragment();
        questionExplainFragment.setArguments(bundle);
        return questionExplainFragment;
    }

    /**
     * Builds a blank paragraph question at index 0 and makes sure questionList exists. The new
     * question is not added to the list here.
     */
    public QuestionData createEmptyQuestion() {
        if (this.questionList == null) {
            this.questionList = new ArrayList();
        }
        QuestionData questionData = new QuestionData();
        QuestionInfo questionInfo = new QuestionInfo();
        questionData.questionInfo = questionInfo;
        questionInfo.domType = "paragraph";
        questionInfo.questionIndex = 0;
        return questionData;
    }

    /**
     * True when the field and the saved desc differ and at least one is non-empty, so empty versus
     * null counts as unchanged. For example, a field of "" with desc null gives false, and a field
     * of "a" with desc "b" gives true.
     */
    public boolean hasUnsavedDescription() {
        String editedDesc = this.descEditText.getText().toString();
        String savedDesc = this.question.questionInfo.desc;
        return (!TextUtils.isEmpty(editedDesc) || !TextUtils.isEmpty(savedDesc)) && !editedDesc.equals(savedDesc);
    }

    public boolean hasPendingEdit() {
        return false;
    }

    @Override
    public void initData() {
        QuestionData questionData = this.question;
        // Loads the saved description with the cursor at the end. Otherwise it clears the field so
        // text from the previous question does not carry over.
        if (questionData != null && questionData.questionInfo != null && !TextUtils.isEmpty(questionData.questionInfo.desc)) {
            this.descEditText.setText(this.question.questionInfo.desc);
            EditText editText = this.descEditText;
            editText.setSelection(editText.length());
            return;
        }
        this.descEditText.setText("");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView(View view, Bundle bundle) {
        this.descEditText = (EditText) view.findViewById(R.id.et_desc);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        textView.setText(getString(com.melsanor.i18n.R.string.session_explain_msg));
        textView.setVisibility(View.GONE);
        ((UMUEditText) view.findViewById(R.id.et_desc)).setHint(getString(com.melsanor.i18n.R.string.session_explain_add_hint));
        if (this.question == null) {
            this.question = createEmptyQuestion();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_session_enroll_explain_create, null);
    }

    /**
     * Refuses to switch while the current text is empty. Null data yields a fresh paragraph
     * question.
     */
    public boolean setQuestionData(QuestionData questionData) {
        if (!saveDescription()) {
            return false;
        }
        if (questionData == null) {
            this.question = createEmptyQuestion();
        } else {
            this.question = questionData;
        }
        initData();
        return true;
    }

    /**
     * Empty text shows the hint as a toast and returns false, which blocks navigation in the
     * activity. Non-empty text is written to desc and saved through saveQuestion.
     */
    public boolean saveDescription() {
        EditText editText = this.descEditText;
        if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
            this.question.questionInfo.desc = this.descEditText.getText().toString();
            saveQuestion();
            return true;
        }
        ToastUtil.showText(getString(com.melsanor.i18n.R.string.session_explain_add_hint));
        return false;
    }
}
