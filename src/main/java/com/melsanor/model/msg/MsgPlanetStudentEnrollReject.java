/*
 * Builds the title telling a student that their enrollment was refused. It is the sender's name, a
 * refused hint in the Text2 color, a space and a fixed localized sentence. The hint is shown every
 * time, with no check of enrollStatus.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 学生-已拒绝
 *
 */
public class MsgPlanetStudentEnrollReject extends MsgPlanetBase {
    /**
     * One shared instance, created lazily by getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetStudentEnrollReject.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetStudentEnrollReject();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // This is the same refused hint string that host-side titles use for statuses 7 and 8.
        SpannableString statusHint = new SpannableString(context.getString(R.string.message_enroll_check_refused_start));
        int colorText2 = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2);
        statusHint.setSpan(new ForegroundColorSpan(colorText2), 0, statusHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(statusHint);
        // The space separates the colored hint from the sentence and stays outside the span.
        spannableString.append(" ");
        String placeHolder = context.getString(R.string.message_title_planet_student_enroll_refused);
        spannableString.append(placeHolder);
        return spannableString;
    }
}
