/*
 * Fallback for messages whose type is not handled. The title is the sender's name built by msgObj,
 * and the body is a fixed localized "unknown" string. isShowCard is false and both click handlers
 * do nothing. The card getters return null or -1.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import app.span.NullSafeSpannableBuilder;

import com.melsanor.i18n.R;

public class MsgUnRecognize extends MsgBase {

    private static volatile MsgBase defaultInstance = null;

    public static MsgBase getDefault() {
        if(defaultInstance == null){
            synchronized (MsgUnRecognize.class){
                if(defaultInstance == null){
                    defaultInstance = new MsgUnRecognize();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        // msgObj must already be set, because there is no null fallback here, unlike the
        // question-bank getters.
        return msgObj.getNameStringBuilder(context);
    }

    @Override
    public CharSequence getContent(Context context) {
        return context.getString(R.string.message_unknown);
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public void onItemClick(Activity activity) {

    }

    @Override
    public boolean isShowCard() {
        // With the card hidden, the null title and content and the -1 image type returned below
        // are what the card getters supply.
        return false;
    }

    @Override
    public void onCardClick(Activity activity) {

    }

    @Override
    public int getCardImgType() {
        return -1;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        return null;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        return null;
    }
}
