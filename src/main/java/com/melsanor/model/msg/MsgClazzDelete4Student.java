/*
 * Titles the student's notice of removal from a class with a fixed localized string, without the
 * sender's name. The class card and the share-page tap come from MsgClazzBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 课程 - 被移除 - 学员
 */
public class MsgClazzDelete4Student extends MsgClazzBase {
    private static volatile MsgBase defaultInstance = null;

    /**
     * Returns the one shared instance, creating it under the class lock on first use.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzDelete4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzDelete4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.message_title_clazz_delete_for_student));
        return builder;
    }
}
