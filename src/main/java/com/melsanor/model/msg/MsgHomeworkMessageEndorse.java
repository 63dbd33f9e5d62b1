/*
 * Renders the notice a reviewing student gets when their message on a homework or in-class
 * practice is endorsed, through one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习留言被点赞了[批阅学生收]
 */
public class MsgHomeworkMessageEndorse extends MsgHomeworkBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkMessageEndorse.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkMessageEndorse();
                }
            }
        }
        return defaultInstance;
    }


    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getNameStringBuilder(context));
        // The endorsed_your template is filled with the localized leave_a_message noun and
        // appended after the sender's name.
        spb.append(context.getString(R.string.endorsed_your,context.getString(R.string.leave_a_message)));

        return spb;
    }
    @Override
    public int getViewType() {
        // View type 7, the same as MsgHomeworkScore4Student.
        return 7;
    }
}
