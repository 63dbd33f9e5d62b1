/*
 * Edits an open text question whose first answer entry holds editable content text. The head
 * EditText is filled from that entry and, with the fragment as its TextWatcher, writes every
 * change back to it. resetLimits cuts the answers down to that first entry, gives it a default
 * prompt when it is empty, and clears the option limits and screen order.
 */
package com.melsanor.activity.evaluate.question.create.type.child;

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

public class TypeOpenFragment extends TypeSetFragment implements TextWatcher {

    public EditText contentEdit;

    @Override
    public void bindHeadView(View view) {

        contentEdit = view.findViewById(R.id.content);

        contentEdit.setHint(getString(com.melsanor.i18n.R.string.Provide_additional_description_here));
    }

    @Override
    public void initHeadData() {

        // answerArr must hold at least one entry here, because an empty or null list throws.
        String content = questionData.answerArr.get(0).answerContent;

        // Empty content leaves the hint visible instead of setting blank text.
        if (!TextUtils.isEmpty(content)) {

            contentEdit.setText(content);
        }
    }

    @Override
    public void initHeadListener() {

        contentEdit.addTextChangedListener(this);
    }

    @Override
    public void setupDefaults() {

        super.setupDefaults();
    }

    @Override
    public void resetLimits() {

        super.resetLimits();

        List<AnswerInfo> options = questionData.answerArr;

        if (options != null && !options.isEmpty()) {

            // A new one-element list replaces the old one, so every answer after the first is
            // dropped.
            List<AnswerInfo> data = new ArrayList<>();

            AnswerInfo answerInfo = questionData.answerArr.get(0);

            data.add(answerInfo);

            questionData.answerArr = data;

            if (TextUtils.isEmpty(answerInfo.answerContent)) {

                // The prompt language follows the version type, and any type other than 3, 1 or 4
                // gets the English text.
                int version = VersionTypeHelper.getVersionType();

                switch (version) {

                    case 3:

                        answerInfo.answerContent = "請輸入內容，最多不超過2000字";

                        break;

                    case 1:

                        answerInfo.answerContent = "请输入内容，最多不超过2000字";

                        break;

                    case 4:

                        answerInfo.answerContent = "内容を入力（2000字以内）";

                        break;

                    default:

                        answerInfo.answerContent = "Please input here, limit 2000 characters";

                        break;
                }
            }
        }

        // Option-count limits and screen order are cleared, because at most one answer entry
        // remains.
        setup.limitOptionsMin = null;

        setup.limitOptionsMax = null;

        setup.limitOptionsCount = false;

        setup.screenOrderType = null;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.fragment_session_questionnaire_open;
    }

    @Override
    public String getDomType() {
        return "textarea";
    }

    public static TypeOpenFragment newInstance(QuestionData data, int type, boolean isCreate) {

        Bundle bundle = new Bundle();

        bundle.putSerializable("question", data);

        bundle.putInt("sessionType", type);

        bundle.putBoolean("element_is_create", isCreate);

        TypeOpenFragment typeOpenFragment = new TypeOpenFragment();

        typeOpenFragment.setArguments(bundle);

        return typeOpenFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Each edit overwrites the first answer's content, the same entry that initHeadData read.
        questionData.answerArr.get(0).answerContent = s.toString();
    }
}
