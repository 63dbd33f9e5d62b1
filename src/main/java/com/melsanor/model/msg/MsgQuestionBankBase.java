/*
 * Common behaviour for question-bank notices. Rows and cards are not clickable. The card shows the
 * bank title, a question-count line and a fixed question-bank drawable. The three getters fall
 * back to "" or 0 when the message data is missing. Subclasses supply getTitle and may override
 * getContent and getViewType.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.span.NullSafeSpannableBuilder;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

public abstract class MsgQuestionBankBase extends MsgBase {
    @Override
    public CharSequence getContent(Context context) {
        return null;
    }

    @Override
    public boolean itemClickable() {
        return false;
    }

    @Override
    public void onItemClick(Activity activity) {

    }

    /**
     * Returns "" only when msgObj itself is null. A present msgObj with a null name still returns
     * null.
     */
    public String getMessageSenderName() {
        if (msgObj == null) {
            return "";
        }
        return msgObj.name;

    }

    public String getQuestionBankName() {
        if (msgInfo == null) {
            return "";
        }
        return msgInfo.questionBankTitle;
    }

    /**
     * questionCount is a string that is parsed to an int. A null msgInfo yields 0, so the card
     * then reports zero questions.
     */
    public int getQuestionNum() {
        if (msgInfo == null) {
            return 0;
        }
        return NumberUtil.parseInt(msgInfo.questionCount);
    }

    @Override
    public boolean cardClickable() {
        return false;
    }

    @Override
    public void onCardClick(Activity activity) {

    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(getQuestionBankName());
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(@NonNull Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.message_question_bank_question_num, getQuestionNum()));
        return builder;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public Object getCardIconUrl() {
        // Returns a drawable resource id boxed as an Object, not a URL string.
        return com.melsanor.R.drawable.ic_question_bank;
    }
}
