/*
 * Renders the assessee's notice that an assessment is complete. It shows a fixed localized title
 * and, on tap, opens the message's url in a web page. One shared instance per class comes from
 * getDefault, and the inherited message() call points it at a message before use.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgAssessmentCompleteForAssessee extends MsgAssessmentBase {

    private static volatile MsgBase defaultInstance = null;

    /**
     * Double-checked lazy creation. The volatile field lets the first read, done outside the lock,
     * see a fully built instance.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgAssessmentCompleteForAssessee.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgAssessmentCompleteForAssessee();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.message_title_assessment_complete_for_student));
        return builder;
    }

    @Override
    public void onItemClick(Activity activity) {
        // Only a NormalMessageInfo carries a url to open.
        if (!(msgInfo instanceof NormalMessageInfo)) {
            return;
        }
        new UmuWebActivity.WebActivityBuilder(activity, ((NormalMessageInfo) msgInfo).url)
                .setTitle("")
                .open();
    }
}
