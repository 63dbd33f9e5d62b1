/*
 * Builds the title for a planet enrollment-success message as one spannable line: the sender's
 * name, then the localized success word coloured green, then a space and the rest of the localized
 * sentence. Only one instance is ever created, through getDefault, and each call reads whatever
 * msgObj holds at that moment.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import app.span.NullSafeSpannableBuilder;

import com.melsanor.i18n.R;

public class MsgPlanetStudentEnrollSuccess extends MsgPlanetBase {

    /**
     * Volatile so that the double-checked lock in getDefault hands other threads a fully
     * constructed instance.
     */
    private static volatile MsgBase defaultInstance = null;

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static MsgBase getDefault() {
        if(defaultInstance == null){
            synchronized (MsgPlanetStudentEnrollSuccess.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgPlanetStudentEnrollSuccess();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));

        SpannableString enrollSuccess = new SpannableString(context.getString(R.string.message_enroll_success));
        // The span covers the whole success string, from 0 to its length. It is exclusive on both
        // ends, so text appended after it does not turn green.
        enrollSuccess.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,  com.melsanor.support.ui.R.color.green)), 0, enrollSuccess.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(enrollSuccess);

        builder.append(" ").append(context.getString(R.string.message_title_planet_student_enroll_success));

        return builder;
    }
}
