/*
 * Titles a student's accepted class invitation as the sender's name plus a phrase. The phrase is a
 * single-acceptance text, or a count-aware plural for folded messages. The rest of the row comes
 * from MsgClazzBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 课程 - 学员 - 邀请通过
 */
public class MsgClazzInviteAgree4Student extends MsgClazzBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzInviteAgree4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzInviteAgree4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getContent(Context context) {
        // Delegates unchanged, so the content stays null as in MsgClazzBase.
        return super.getContent(context);
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));
        final int foldNum = NumberUtil.parseInt(msgObj.fold_num);
        // A fold_num above 1 uses the plural. For example, "3" picks the form for 3 and inserts 3,
        // while 1 or 0 falls to the single phrase.
        if (foldNum > 1) {
            builder.append(context.getResources().getQuantityString(R.plurals.message_title_clazz_join_success_fold,
                    foldNum,
                    foldNum));
        } else {
            builder.append(context.getString(R.string.message_title_clazz_invite_agree_for_student));
        }
        return builder;
    }
}
