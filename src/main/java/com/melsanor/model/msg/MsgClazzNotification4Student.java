/*
 * Represents a class notification to a student, reporting view type 7. The title is the sender
 * name followed by fixed text, and the body is the notice text itself. getDefault lazily supplies
 * a shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgClazzNotification4Student extends MsgClazzBase {

    private static volatile MsgBase defaultInstance;

    /**
     * The unlocked check avoids locking after the first call, and the locked re-check prevents
     * concurrent first calls from creating two instances.
     */
    public static MsgBase getDefault(){
        if(defaultInstance == null){
            synchronized (MsgClazzNotification4Student.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgClazzNotification4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @NonNull
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgObj.getNameStringBuilder(context));
        builder.append(context.getString(R.string.message_title_clazz_notification_for_student));
        return builder;
    }

    @Override
    public CharSequence getContent(Context context) {
        // The notice text is returned as-is, with no formatting or fallback.
        return msgInfo.noticeContent;
    }
}
