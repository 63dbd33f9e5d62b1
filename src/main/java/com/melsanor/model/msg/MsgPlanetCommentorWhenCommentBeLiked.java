/*
 * Builds the title for a learning-circle message saying a comment was liked, leaving all other
 * behaviour to MsgPlanetBase. The title joins the sender's name with a plural form when fold_num
 * exceeds one, and with a singular string otherwise.
 */
package com.melsanor.model.msg;

import android.content.Context;

import com.library.util.NumberUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 某个评论被喜欢
 */
public class MsgPlanetCommentorWhenCommentBeLiked extends MsgPlanetBase {

    /**
     * Lazily created shared instance, volatile for the double-checked lock in getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetCommentorWhenCommentBeLiked.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetCommentorWhenCommentBeLiked();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(final Context context) {
        final NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        sb.append(msgObj.getNameStringBuilder(context));
        final int count = NumberUtil.parseInt(msgObj.fold_num);
        // For example, fold_num "3" picks the plural resource with 3 as both the quantity and the
        // format argument. Any count of 1 or less uses the singular string.
        if (count > 1) {
            sb.append(context.getResources().getQuantityString(
                    R.plurals.message_title_planet_commentor_when_comment_be_liked_p,
                    count,
                    count));
        } else {
            sb.append(context.getString(R.string.message_title_planet_commentor_when_comment_be_liked));
        }
        return sb;
    }

}
