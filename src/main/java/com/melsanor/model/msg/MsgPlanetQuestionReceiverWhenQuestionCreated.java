/*
 * Builds the title announcing a new question in a planet. When isAnonymous is exactly "1", the
 * asker is shown as a bold localized anonymous label in place of the sender's name and role.
 * Otherwise the name and optional role label are used. In both cases the same localized sentence
 * follows.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 有新的问题
 *
 */
public class MsgPlanetQuestionReceiverWhenQuestionCreated extends MsgPlanetBase {
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetQuestionReceiverWhenQuestionCreated.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetQuestionReceiverWhenQuestionCreated();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        // Calling equals on the literal means a null isAnonymous simply counts as not anonymous.
        boolean isAnonymous = "1".equals(msgInfo.isAnonymous);
        if (isAnonymous) {
            // 匿名用户
            String anonymous = context.getString(R.string.anonymous_member);
            // A trailing space separates the label from the sentence that follows.
            SpannableStringBuilder temp = new NullSafeSpannableBuilder(anonymous + " ");
            StyleSpan spanTextBold = new StyleSpan(Typeface.BOLD);
            // The bold span ends at length - 1 and leaves the trailing space plain. Example: a
            // 4-character label plus the space gives length 5, so characters 0 to 4 are bolded.
            temp.setSpan(spanTextBold, 0, temp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(temp);
        } else {
            spannableString.append(msgObj.getNameStringBuilder(context));
            SpannableString roleSSU = this.getRoleSpan(context);
            if (roleSSU != null) {
                spannableString.append(roleSSU);
            }
        }
        String placeHolder = context.getString(R.string.message_title_planet_question_receiver_when_question_created);
        spannableString.append(placeHolder);

        return spannableString;
    }
}
