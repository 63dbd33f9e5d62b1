/*
 * Represents a notice to a student about leaving a class. Its title is a single fixed string with
 * no sender name, and getDefault lazily supplies one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgClazzQuit4Student extends MsgClazzBase {

    private static volatile MsgBase defaultInstance;

    @NonNull
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.message_title_clazz_quit_for_student));
        return builder;
    }

    /**
     * The unlocked check avoids locking after first use, and the locked re-check prevents
     * duplicate construction.
     */
    public static MsgBase getDefault(){
        if(defaultInstance == null){
            synchronized (MsgClazzQuit4Student.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgClazzQuit4Student();
                }
            }
        }
        return defaultInstance;
    }
}
