/*
 * Titles a class cooperate message for a student as the sender's name followed by a fixed
 * localized phrase. Card, content and click behaviour come from MsgClazzBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 课程 - 合作者 - 学员
 */
public class MsgClazzCooperate4Student extends MsgClazzBase {
    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzCooperate4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzCooperate4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The name builder is taken from msgObj, so message() must have run first.
        builder.append(msgObj.getNameStringBuilder(context));
        builder.append(context.getString(R.string.message_title_clazz_cooperate_for_student));
        return builder;
    }
}
