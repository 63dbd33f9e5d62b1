/*
 * Edits a paragraph element, whose only content is a description text. initView binds the text
 * field, shows the soft keyboard 100 ms later if the activity is still open, and asks the activity
 * to rebuild its options menu after every edit. refreshQuestion copies the loaded description into
 * the field or clears it. checkValid rejects empty text with a toast; otherwise it writes the text
 * back into the question before running the base check.
 */
package com.melsanor.activity.session.normal.edit.exam;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.library.util.EditTextUtil;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;

/**
 * 段落
 */
public class ExamCreatePFragment extends ExamCreateBaseFragment {
    public EditText descEditText;

    public static ExamCreatePFragment newInstance() {
        return new ExamCreatePFragment();
    }

    @Override
    public boolean checkValid() {
        // An empty or unbound field fails with a hint toast, and the question is left untouched.
        if (descEditText == null || TextUtils.isEmpty(descEditText.getText().toString())) {
            ToastUtil.showText(getString(R.string.session_explain_add_hint));
            return false;
        }
        // Requires questionData and its questionInfo to be set when validation runs; the text is
        // copied into the model only here.
        questionData.questionInfo.desc = descEditText.getText().toString();
        return super.checkValid();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        descEditText = view.findViewById(com.melsanor.R.id.et_desc);
        // Puts the cursor at the end of any text already present.
        descEditText.setSelection(descEditText.length());
        descEditText.setHint(getString(R.string.session_exam_paragraph_hint));
        if (activity != null && !activity.isFinishing()) {
            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditTextUtil.showSoftInputFromWindow(activity, descEditText);
                }
            }, 100);
        }

        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activity != null) {
                    // Runs on every change so the host can rebuild its menu for the current text.
                    activity.supportInvalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public void refreshQuestion() {
        // The base call comes first so that questionData is the host's current question before the
        // field is filled.
        super.refreshQuestion();

        if (questionData != null && questionData.questionInfo != null &&
                !TextUtils.isEmpty(questionData.questionInfo.desc)) {
            // descEditText must already be bound by initView when this runs, since it is used
            // without a null check.
            descEditText.setText(questionData.questionInfo.desc);
            descEditText.setSelection(descEditText.length());
        } else {
            // Clears text left over from a previously shown question when the new one has no
            // description.
            descEditText.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.melsanor.R.layout.fragment_session_exam_p_create, container, false);
    }

    public boolean hasDesc() {
        // Uses the same emptiness test as checkValid, but shows no toast and writes nothing back.
        return descEditText != null && !TextUtils.isEmpty(descEditText.getText().toString());
    }
}
