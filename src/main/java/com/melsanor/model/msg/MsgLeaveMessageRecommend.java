/*
 * Renders the notice that the user's message was recommended, as the sender's name followed by a
 * fixed localized sentence, through one shared instance.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.i18n.R;

/**
 * 你的留言已获得推荐
 */
public class MsgLeaveMessageRecommend extends MsgLeaveMessageBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgLeaveMessageRecommend.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgLeaveMessageRecommend();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder nullSafeSpannableBuilder = new NullSafeSpannableBuilder();
        // The name comes first and the recommendation sentence is appended after it.
        nullSafeSpannableBuilder.append(msgObj.getNameStringBuilder(context));
        nullSafeSpannableBuilder.append(context.getString(R.string.message_title_leave_message_recommend));
        return nullSafeSpannableBuilder;
    }
}
