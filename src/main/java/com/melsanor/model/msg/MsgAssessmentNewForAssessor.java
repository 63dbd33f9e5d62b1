/*
 * Renders the assessor's notice of a new assessment, with a title naming the assessee. On tap it
 * opens the questionnaire url given by the inherited getAssessmentQuestionnaireUrl. The shared
 * instance must be given its message through message() before either call.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 评估人消息
 */
public class MsgAssessmentNewForAssessor extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentNewForAssessor.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentNewForAssessor();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(
                R.string.message_title_assessment_new_for_assessor,
                getAssesseeName()));
        return builder;
    }

    @Override
    public void onItemClick(Activity activity) {
        // The url comes from a superclass helper rather than a NormalMessageInfo field, so no type
        // check precedes it.
        new UmuWebActivity.WebActivityBuilder(activity, getAssessmentQuestionnaireUrl())
                .setTitle("")
                .open();
    }

}
