/*
 * Renders the notice a reviewing student gets when someone replies to their homework or practice
 * message, through one shared instance. Reply and vote actions come from
 * MsgHomeworkWithReplyVoteBase. The replied content is the replier's name followed by the trimmed
 * reply text.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习回复了[批阅学生收]
 */
public class MsgHomeworkMessageReply extends MsgHomeworkWithReplyVoteBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkMessageReply.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkMessageReply();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getRepliedContent(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        // addReplyName writes the name prefix into spb first, so the reply text follows it.
        msgObj.addReplyName(context,spb);
        // A missing replyContent leaves only the name, and trim drops any whitespace around the
        // text.
        if (msgInfo.replyContent != null) {
            spb.append(msgInfo.replyContent.trim());
        }
        return spb;
    }
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getNameStringBuilder(context));
        spb.append(context.getString(R.string.message_title_homework_message_reply_you));
        return spb;
    }

    @Override
    public int getViewType() {
        // View type 20, shared with MsgHomeworkMessageWithReply, whose replied content is built
        // the same way.
        return 20;
    }
}
