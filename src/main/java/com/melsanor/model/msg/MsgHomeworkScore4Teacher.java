/*
 * Renders the group-sent notice a teacher gets about homework or in-class practice scoring with
 * messages, through one shared instance. The title is the sender's name followed by a pluralized
 * sentence counted by fold_num.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习被评分有留言[老师收，群发]
 */
public class MsgHomeworkScore4Teacher extends MsgHomeworkBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkScore4Teacher.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkScore4Teacher();
                }
            }
        }
        return defaultInstance;
    }



    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        // fold_num is parsed to an int, for example "4" gives 4, which both picks the plural form
        // and is inserted into the text.
        int foldNum = NumberUtil.parseInt(msgObj.fold_num);
        spb.append(msgObj.getNameStringBuilder(context));

        // isPractice chooses between the practice and the homework plural resource.
        int stringRes = msgInfo.isPractice() ? R.plurals.message_title_practice_score_for_teacher_p: R.plurals.message_title_homework_score_for_teacher_p;
        spb.append(context.getResources().getQuantityString(stringRes,foldNum,foldNum));

        return spb;
    }
}
