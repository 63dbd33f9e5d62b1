/*
 * Renders the department head's notice of a new assessment. Its localized title is formatted with
 * the assessee's name from the superclass, and click and card behaviour are inherited.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgAssessmentNewForDepartmentHead extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    /**
     * Creates one instance per class on first use, under the class lock.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentNewForDepartmentHead.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentNewForDepartmentHead();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.message_title_assessment_new_for_department_head, getAssesseeName()));
        return builder;
    }

}
