/*
 * Supplies the title for a learning-circle message saying a comment was replied to: the sender's
 * name followed by a localized notice. Everything else comes from MsgPlanetWithReplyVoteBase.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 某个评论被回复
 */
public class MsgPlanetCommentorWhenCommentReplied extends MsgPlanetWithReplyVoteBase {

    /**
     * Lazily created shared instance. It is volatile so that the double-checked locking in
     * getDefault publishes a fully built object.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetCommentorWhenCommentReplied.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetCommentorWhenCommentReplied();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(final Context context) {
        final NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        sb.append(msgObj.getNameStringBuilder(context));
        sb.append(context.getString(R.string.message_title_planet_commentor_when_comment_replied));
        return sb;
    }
}
