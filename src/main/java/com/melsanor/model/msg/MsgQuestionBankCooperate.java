/*
 * Titles a question-bank cooperation notice by placing the sender's name in a localized format.
 * Everything else is inherited from MsgQuestionBankBase, including the non-clickable card with the
 * bank name and question count. getDefault lazily creates the one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import app.span.NullSafeSpannableBuilder;

import com.melsanor.i18n.R;

public class MsgQuestionBankCooperate extends MsgQuestionBankBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgQuestionBankCooperate.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgQuestionBankCooperate();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // If msgObj is null, the name argument is "" and the format still produces a title.
        builder.append(context.getString(R.string.message_question_bank_cooperate_title, getMessageSenderName()));
        return builder;
    }
}
