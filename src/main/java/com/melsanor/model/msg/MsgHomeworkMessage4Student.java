/*
 * Renders the notice a student gets when a message is left on their homework or in-class practice,
 * through one shared instance. Reply and vote actions come from MsgHomeworkWithReplyVoteBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习留言了[学生收]
 */
public class MsgHomeworkMessage4Student extends MsgHomeworkWithReplyVoteBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkMessage4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkMessage4Student();
                }
            }
        }
        return defaultInstance;
    }


    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getNameStringBuilder(context));
        // isPractice picks the practice or the homework sentence, which is appended after the
        // sender's name.
        int stringRes = msgInfo.isPractice() ? R.string.message_title_practice_message_for_student: R.string.message_title_homework_message_for_student;
            spb.append(context.getString(stringRes));

        return spb;
    }

    @Override
    public int getViewType() {
        // Fixed view type 19 keeps this message's item layout apart from types 7, 15 and 20 used
        // by sibling message classes.
        return 19;
    }
}
