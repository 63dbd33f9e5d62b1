/*
 * Describes the learning-circle message sent when a question is answered. The line title names the
 * replier in the Text3 colour, followed by a space, the localized question action and a colon. The
 * header title joins the sender's name with the answered notice. message() moves the isAnonymous
 * flag into isAnonymousForReplied and leaves isAnonymous null, so getLineTitle reads the moved
 * flag and depends on message() having run first.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melsanor.dao.Teacher;
import com.melsanor.i18n.R;
import com.melsanor.util.MiscUtil;

import app.span.NullSafeSpannableBuilder;
import app.span.NullSafeSpannableString;

public class MsgPlanetAskWhenQuestionBeAnswered extends MsgPlanetWithLineBase {

    /**
     * Lazily created shared instance, volatile for the double-checked lock in getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetAskWhenQuestionBeAnswered.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetAskWhenQuestionBeAnswered();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getLineTitle(Context context) {
        NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        // Only the exact string "1" shows the anonymous label; null or any other value falls
        // through to a name.
        if ("1".equals(msgInfo.isAnonymousForReplied)) { // 匿名
            CharSequence sp = new SpannableString(context.getString(R.string.anonymous_member));
            ((SpannableString) sp).setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3)),
                    0,
                    sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            sb.append(sp);
        } else {
            String replyStudentName = msgInfo.replyStudentName;
            // Covers both null and empty names. The fallback is the current Teacher's name, or
            // null if Teacher.newInstance returns nothing.
            if (TextUtils.isEmpty(replyStudentName)) {
                // 为空时取老师姓名
                final Teacher teacher = Teacher.newInstance();
                replyStudentName = teacher != null ? teacher.teacherName : null;
            }
            // Uses the same Text3 colour over the whole text as the anonymous branch, so both
            // label variants differ only in wording.
            CharSequence sp = new NullSafeSpannableString(MiscUtil.ellipsize(replyStudentName));
            ((SpannableString) sp).setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text3)),
                    0,
                    sp.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            sb.append(sp);
        }
        sb.append(" ");
        sb.append(context.getString(R.string.question_action));
        sb.append(":");
        return sb;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(final Context context) {
        NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        sb.append(msgObj.getNameStringBuilder(context));
        sb.append(context.getString(R.string.message_title_planet_ask_when_question_be_answered));
        return sb;
    }

    @Override
    public int getViewType() {
        return 21;
    }

    @Override
    public MsgBase message(@NonNull MessageObj msgObj) {
        // The base call runs first, and the flag move then works on the msgInfo it leaves. The
        // move is skipped when msgInfo or isAnonymous is null.
        super.message(msgObj);
        if (msgInfo != null && msgInfo.isAnonymous != null) {
            msgInfo.isAnonymousForReplied = msgInfo.isAnonymous;
            // With isAnonymous now null, a second call on the same msgInfo leaves
            // isAnonymousForReplied unchanged.
            msgInfo.isAnonymous = null;
        }
        return this;
    }
}
