/*
 * Edits an open-text question whose first answer entry holds the text that appears in the
 * question. restoreContent copies that text into the edit box, and each later edit writes the
 * box's text back into the same entry. resetAnswers trims the answers to that one entry, puts in a
 * placeholder prompt when it is blank, and clears option limits and screen order.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type.question;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.library.util.VersionTypeHelper;
import com.melsanor.R;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.QuestionData;

import java.util.ArrayList;
import java.util.List;

public class QuestionOpenCreateFragment extends QuestionSetCreateFragment implements TextWatcher {

    private EditText contentEdit;

    public static QuestionOpenCreateFragment newInstance(QuestionData questionData, int sessionType,
            boolean isCreate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", questionData);
        bundle.putInt("sessionType", sessionType);
        bundle.putBoolean("element_is_create", isCreate);
        QuestionOpenCreateFragment fragment = new QuestionOpenCreateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_session_questionnaire_open;
    }

    @Override
    public String getDomType() {
        return "textarea";
    }

    @Override
    public void initViews(View rootView) {
        contentEdit = rootView.findViewById(R.id.content);
        contentEdit.setHint(getString(com.melsanor.i18n.R.string.Provide_additional_description_here));
    }

    @Override
    public void restoreContent() {
        // This assumes answerArr holds at least one entry. The box is left untouched when the
        // stored text is empty.
        String content = question.answerArr.get(0).answerContent;
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }
    }

    @Override
    public void bindListeners() {
        contentEdit.addTextChangedListener(this);
    }

    @Override
    public void setDefaultValues() {
        super.setDefaultValues();
    }

    @Override
    public void resetAnswers() {
        super.resetAnswers();

        // Only the first answer is kept. A null or empty list is left as it is, but the setup
        // fields below are reset either way.
        List<AnswerInfo> arrayList = question.answerArr;
        if (arrayList != null && !arrayList.isEmpty()) {
            ArrayList<AnswerInfo> defaultAnswer = new ArrayList<>();
            AnswerInfo answerInfo0 = question.answerArr.get(0);

            defaultAnswer.add(answerInfo0);
            question.answerArr = defaultAnswer;

            // Line breaks are stripped before the emptiness check, so text made only of newlines
            // counts as blank.
            if (TextUtils.isEmpty(answerInfo0.answerContent.replaceAll("(\r\n|\r|\n|\n\r)", ""))) {
                // The placeholder follows the version type from VersionTypeHelper, and any type
                // other than 1, 3 or 4 gets the English text.
                switch (VersionTypeHelper.getVersionType()) {
                    case 1:
                        answerInfo0.answerContent = "请输入内容，最多不超过2000字";
                        break;
                    case 3:
                        answerInfo0.answerContent = "請輸入內容，最多不超過2000字";
                        break;
                    case 4:
                        answerInfo0.answerContent = "内容を入力（2000字以内）";
                        break;
                    default:
                        answerInfo0.answerContent = "Please input here, limit 2000 characters";
                        break;
                }
            }
        }
        // Open-text questions carry no option limits or screen order, so all of these are cleared.
        setup.limitOptionsMin = null;
        setup.limitOptionsMax = null;
        setup.limitOptionsCount = false;
        setup.screenOrderType = null;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Like restoreContent, this needs answerArr to have a first entry, and it overwrites that
        // entry's content on every edit.
        question.answerArr.get(0).answerContent = s.toString();
    }
}
