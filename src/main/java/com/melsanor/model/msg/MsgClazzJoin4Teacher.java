/*
 * Titles a teacher's notice that someone joined a class. The sender's name is followed by a plural
 * count phrase when several joins are folded together, or by a single join phrase otherwise.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 课程 - 老师 - 加入班级成功
 */
public class MsgClazzJoin4Teacher extends MsgClazzBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgClazzJoin4Teacher.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgClazzJoin4Teacher();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));
        final int foldNum = NumberUtil.parseInt(msgObj.fold_num);
        // For example, fold_num "4" gives the name plus the join plural for 4. This is the same
        // plural resource that MsgClazzInviteAgree4Student uses.
        if (foldNum > 1) {
            builder.append(context.getResources().getQuantityString(R.plurals.message_title_clazz_join_success_fold,
                    foldNum,
                    foldNum));
        } else {
            builder.append(context.getString(R.string.message_title_clazz_join_success_for_teacher));
        }
        return builder;
    }

}
