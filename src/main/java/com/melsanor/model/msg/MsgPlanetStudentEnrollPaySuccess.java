/*
 * Builds the title telling a student that their enrollment payment succeeded. It is the sender's
 * name, a success hint colored with the green resource, a space, then a localized sentence that
 * takes the payment amount and the message title. The hint is always present.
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
 * 学生-缴费成功
 *
 */
public class MsgPlanetStudentEnrollPaySuccess extends MsgPlanetBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetStudentEnrollPaySuccess.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetStudentEnrollPaySuccess();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        SpannableString statusHint = new SpannableString(context.getString(R.string.message_enroll_success));
        // Despite its name, colorText2 holds the green color here, not Text2.
        int colorText2 = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.green);
        statusHint.setSpan(new ForegroundColorSpan(colorText2), 0, statusHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(statusHint);
        spannableString.append(" ");
        // Reading title needs msgInfo to be a NormalMessageInfo. payAmount is the first format
        // argument and title the second, both passed unchanged.
        String placeHolder = context.getString(R.string.message_title_planet_student_enroll_pay_success, msgInfo.payAmount, ((NormalMessageInfo) msgInfo).title);
        spannableString.append(placeHolder);
        return spannableString;
    }
}
