/*
 * Renders the assessee's notice of a new assessment with a fixed localized title. Nothing else is
 * overridden here, so card and click behaviour come from the superclasses.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgAssessmentNewForAssessee extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    /**
     * Lazily creates one shared instance under the class lock. Later calls return it without
     * locking.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentNewForAssessee.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentNewForAssessee();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.message_title_assessment_new_for_student));
        return builder;
    }

}
