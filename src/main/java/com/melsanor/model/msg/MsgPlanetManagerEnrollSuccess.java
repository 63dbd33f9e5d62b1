/*
 * Builds the title telling a host or assistant that a student enrolled. It is the sender's name,
 * an optional role label and a fixed localized sentence that takes no arguments, unlike the paid
 * success message, which adds the amount.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 主持人或助教-学生报名成功
 *
 */
public class MsgPlanetManagerEnrollSuccess extends MsgPlanetBase {
    /**
     * Shared instance, created once under the class lock by getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetManagerEnrollSuccess.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetManagerEnrollSuccess();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // A null role span is skipped, leaving the name directly before the sentence.
        SpannableString roleSSU = this.getRoleSpan(context);
        if (roleSSU != null) {
            spannableString.append(roleSSU);
        }
        String placeHolder = context.getString(R.string.message_title_planet_manager_enroll_success);
        spannableString.append(placeHolder);
        return spannableString;
    }
}
