/*
 * Renders the notice a reviewing teacher gets about a new message on a homework or in-class
 * practice, through one shared instance. Reply and vote actions come from
 * MsgHomeworkWithReplyVoteBase. The replied content is built as in MsgHomeworkMessageReply, and
 * isPractice chooses the title wording.
 */
package com.melsanor.model.msg;

import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习有新留言[批阅老师收]
 */
public class MsgHomeworkMessageWithReply extends MsgHomeworkWithReplyVoteBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkMessageWithReply.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkMessageWithReply();
                }
            }
        }
        return defaultInstance;
    }
    @Override
    public CharSequence getRepliedContent(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        // The name prefix goes in first, and the trimmed reply text follows only when replyContent
        // is present.
        msgObj.addReplyName(context,spb);
        if (msgInfo.replyContent != null) {
            spb.append(msgInfo.replyContent.trim());
        }
        return spb;
    }
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getNameStringBuilder(context));

        // isPractice picks the practice or the homework sentence, which is appended after the
        // sender's name.
        int stringRes = msgInfo.isPractice() ? R.string.message_title_practice_message_reply : R.string.message_title_homework_message_reply;
        spb.append(context.getString(stringRes));

        return spb;
    }

    @Override
    public int getViewType() {
        // View type 20, shared with MsgHomeworkMessageReply.
        return 20;
    }
}
