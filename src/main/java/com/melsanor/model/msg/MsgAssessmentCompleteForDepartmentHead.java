/*
 * Renders the department head's notice that an assessee finished an assessment, naming both the
 * assessee and the assessment title. On tap it opens the message's url in a web page. The single
 * instance from getDefault reads the msgInfo and msgObj of whichever message was last passed to
 * message().
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgAssessmentCompleteForDepartmentHead extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentCompleteForDepartmentHead.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentCompleteForDepartmentHead();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(
                R.string.message_title_assessment_complete_for_department_head,
                getAssesseeName(),
                msgInfo.assessmentTitle));
        return builder;
    }

    @Override
    public void onItemClick(Activity activity) {
        // Reads the field once, so the type check and the cast below act on the same object.
        MessageInfo msgInfo = this.msgInfo;
        if (msgInfo instanceof NormalMessageInfo) {
            new UmuWebActivity.WebActivityBuilder(activity, ((NormalMessageInfo) msgInfo).url)
                    .setTitle("")
                    .open();
        }
    }
}
