/*
 * Renders the notice a student gets when their homework or in-class practice is scored or only
 * commented on, through one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习被评分[学生收]
 */

public class MsgHomeworkScore4Student extends MsgHomeworkBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkScore4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkScore4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getNameStringBuilder(context));


        int stringRes = 0;
        // The scored wording is used when isScore is exactly "1" or when score parses above zero.
        // For example, isScore "0" with score "85" still shows 85, while isScore "0" with score
        // "0" falls to the comment-only wording. The score string is inserted as given.
        if ("1".equals(msgInfo.isScore) || NumberUtil.parseInt(msgInfo.score) > 0) {
            stringRes = msgInfo.isPractice() ? R.string.message_title_practice_score_for_student : R.string.message_title_homework_score_for_student;
            spb.append(context.getString(stringRes, msgInfo.score));
        }else {
            // The comment-only wording takes no argument.
            stringRes = msgInfo.isPractice() ? R.string.message_title_practice_score_for_student_only_comment: R.string.message_title_homework_score_for_student_only_comment;
            spb.append(context.getString(stringRes));
        }

        return spb;
    }

    @Override
    public int getViewType() {
        // View type 7, the same as MsgHomeworkMessageEndorse.
        return 7;
    }
}
