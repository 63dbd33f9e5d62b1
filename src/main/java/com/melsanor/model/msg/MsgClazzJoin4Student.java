/*
 * Titles a student's successful class join as a colored join-success label, a space and a fixed
 * localized sentence. No sender name is shown, and the card and tap come from MsgClazzBase.
 */
package com.melsanor.model.msg;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 课程 - 学员 - 加入班级成功
 */
public class MsgClazzJoin4Student extends MsgClazzBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzJoin4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzJoin4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        SpannableString ss = new SpannableString(context.getString(R.string.join_success));
        // The span covers exactly the label, so only this prefix takes the Text2 color. Text
        // appended after it does not inherit the span.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ss);
        // Separates the colored label from the sentence that follows.
        builder.append(" ");
        builder.append(context.getString(R.string.message_title_clazz_join_success_for_student));
        return builder;
    }
}
