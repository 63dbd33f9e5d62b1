/*
 * Radio-type option question. newInstance puts the question, sessionType and create flag into the
 * arguments under "question", "sessionType" and "element_is_create", and getDomType reports
 * "radio" to the option layout.
 */
package com.melsanor.activity.session.normal.edit.questionnaire.type.question;

import android.os.Bundle;

import com.melsanor.model.QuestionData;

/**
 * Desc:单选题
 */
public class QuestionRadioCreateFragment extends QuestionOptionsCreateFragment {

    public static QuestionOptionsCreateFragment newInstance(QuestionData questionData,
                                                            int sessionType,
                                                            boolean elementIsCreate) {
        Bundle args = new Bundle();
        args.putSerializable("question", questionData);
        args.putInt("sessionType", sessionType);
        args.putBoolean("element_is_create", elementIsCreate);

        QuestionRadioCreateFragment fragment = new QuestionRadioCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getDomType() {
        return "radio";
    }

    @Override
    public void resetAnswers() {
        super.resetAnswers();
        setup.limitOptionsMin = null;
        setup.limitOptionsMax = null;
        // Radio answers have no choice-count limits, so all three limit settings are cleared on
        // every reset.
        setup.limitOptionsCount = false;
    }
}
