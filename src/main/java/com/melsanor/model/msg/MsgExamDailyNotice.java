/*
 * A daily exam notice whose title is the fixed exam_daily_notice string; card content, clicks and
 * view types all come from MsgExamDailyBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgExamDailyNotice extends MsgExamDailyBase {

    private static volatile MsgBase defaultInstance;

    /**
     * Lazily creates this class's own shared instance using double-checked locking.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgExamDailyNotice.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgExamDailyNotice();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.exam_daily_notice));
        return builder;
    }
}
