/*
 * A variant of the daily exam notice that only swaps the title for the exam_uncompleted_notice
 * string and keeps every other behaviour of its parent.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgExamUncompletedNotice extends MsgExamDailyNotice {

    /**
     * This field hides the parent's defaultInstance, so this class's getDefault returns an
     * instance of this class rather than the parent's.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgExamUncompletedNotice.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgExamUncompletedNotice();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.exam_uncompleted_notice));
        return builder;
    }
}
