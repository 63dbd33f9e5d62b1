/*
 * Represents a notice to a teacher that members left a class. The title is the sender name
 * followed by text chosen by how many notices were folded into this one. getDefault lazily
 * supplies a shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgClazzQuit4Teacher extends MsgClazzBase {

    private static volatile MsgBase defaultInstance;

    @NonNull
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));
        // Counts above one use the plurals resource, passing the count as both the quantity and
        // the format argument. For example, fold_num "3" calls getQuantityString(..., 3, 3). A
        // count of one, zero or less falls back to the singular string.
        int fold = NumberUtil.parseInt(msgObj.fold_num);
        if(fold > 1){ // 多条合并时使用复数文案
            builder.append(context.getResources().getQuantityString(R.plurals.message_title_clazz_quit_for_teacher_fold, fold, fold));
        } else {
            builder.append(context.getString(R.string.message_title_clazz_quit_for_teacher));
        }

        return builder;
    }

    /**
     * Double-checked locking over the volatile field keeps one instance.
     */
    public static MsgBase getDefault(){
        if(defaultInstance == null){
            synchronized (MsgClazzQuit4Teacher.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgClazzQuit4Teacher();
                }
            }
        }
        return defaultInstance;
    }
}
