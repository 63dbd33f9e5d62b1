/*
 * Renders the notice that a question bank was approved. The title names the bank, and the body has
 * three localized lines. It replaces the base's null content and view type 3 with its own values.
 * The card title, card content and icon are still inherited from MsgQuestionBankBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import androidx.annotation.NonNull;

import app.span.NullSafeSpannableBuilder;

import com.melsanor.i18n.R;

public class MsgQuestionBankApproved extends MsgQuestionBankBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgQuestionBankApproved.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgQuestionBankApproved();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getContent(@NonNull Context context) {
        // Joins the three localized strings with newlines into a plain String, so the body carries
        // no spans.
        return new StringBuffer()
                .append(context.getString(R.string.message_question_bank_approved_content_first))
                .append("\n")
                .append(context.getString(R.string.message_question_bank_approved_content_middle))
                .append("\n")
                .append(context.getString(R.string.message_question_bank_approved_content_last))
                .toString();
    }

    @Override
    public NullSafeSpannableBuilder getTitle(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // When msgInfo is null, getQuestionBankName returns "", so the title is formatted with an
        // empty bank name.
        builder.append(context.getString(R.string.message_question_bank_approved_title, getQuestionBankName()));
        return builder;
    }

    @Override
    public int getViewType() {
        // 15 overrides the base value of 3 for this message type only.
        return 15;
    }
}
