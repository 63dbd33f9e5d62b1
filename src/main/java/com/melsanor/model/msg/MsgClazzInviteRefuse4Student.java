/*
 * Titles a student's refused class invitation as the sender's name plus a phrase. The phrase is a
 * single-refusal text, or a plural form carrying the folded count. Card and click behaviour come
 * from MsgClazzBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 课程 - 学员 - 邀请拒绝
 */
public class MsgClazzInviteRefuse4Student extends MsgClazzBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzInviteRefuse4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzInviteRefuse4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getContent(Context context) {
        // Gives the same result as the inherited getContent, which returns null.
        return super.getContent(context);
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));
        final int foldNum = NumberUtil.parseInt(msgObj.fold_num);
        // For example, fold_num "5" selects the refuse plural for 5 with 5 filled in. A value of 1
        // or less takes the plain refusal text.
        if (foldNum > 1) {
            builder.append(context.getResources().getQuantityString(R.plurals.message_title_clazz_invite_refuse_for_student_fold,
                    foldNum,
                    foldNum));
        } else {
            builder.append(context.getString(R.string.message_title_clazz_invite_refuse_for_student));
        }
        return builder;
    }
}
