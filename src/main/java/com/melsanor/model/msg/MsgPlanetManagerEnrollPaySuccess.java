/*
 * Builds the title telling a host or assistant that a student's paid enrollment succeeded. It is
 * the sender's name, an optional role label, then a localized sentence that includes the payment
 * amount. getDefault lazily creates one shared instance.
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
public class MsgPlanetManagerEnrollPaySuccess extends MsgPlanetBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetManagerEnrollPaySuccess.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetManagerEnrollPaySuccess();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // The role label is appended only when getRoleSpan returns a non-null span.
        SpannableString roleSSU = this.getRoleSpan(context);
        if (roleSSU != null) {
            spannableString.append(roleSSU);
        }
        // payAmount goes into the template unchanged, with no formatting.
        String placeHolder = context.getString(R.string.message_title_planet_manager_enroll_pay_success, msgInfo.payAmount);
        spannableString.append(placeHolder);
        return spannableString;
    }
}
