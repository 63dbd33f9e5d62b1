/*
 * Renders the notice of a reaction to a text message, as the sender's name followed by a fixed
 * localized sentence, through one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.i18n.R;

/**
 * 文本留言表态通知
 */
public class MsgLeaveMessageUpvote extends MsgLeaveMessageBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgLeaveMessageUpvote.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgLeaveMessageUpvote();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder nullSafeSpannableBuilder = new NullSafeSpannableBuilder();
        // The name comes first and the upvote sentence is appended after it.
        nullSafeSpannableBuilder.append(msgObj.getNameStringBuilder(context));
        nullSafeSpannableBuilder.append(context.getString(R.string.message_title_leave_message_upvote));
        return nullSafeSpannableBuilder;
    }
}
