/*
 * Titles a notice that question-bank permission was granted by placing the sender's name in a
 * localized format. The card, click handling and view type all come from MsgQuestionBankBase.
 * getDefault lazily creates the one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import app.span.NullSafeSpannableBuilder;

import com.melsanor.i18n.R;

public class MsgQuestionBankPermissionOn extends MsgQuestionBankBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgQuestionBankPermissionOn.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgQuestionBankPermissionOn();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // If msgObj is null, getMessageSenderName supplies "", so formatting still succeeds.
        builder.append(context.getString(R.string.message_question_bank_permission_on_title, getMessageSenderName()));
        return builder;
    }
}
