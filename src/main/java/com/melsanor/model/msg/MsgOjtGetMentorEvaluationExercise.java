/*
 * Describes the message telling the reader their work has been reviewed. The title joins the
 * sender's name with that notice, the card title is submitSessionTitle, and the card content
 * depends on whether msgObj is folded. Item and card taps both open submitSessionShareUrl, with
 * submitSessionTitle set as the page title.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgOjtGetMentorEvaluationExercise extends MsgBase {

    /**
     * Lazy, shared instance guarded by double-checked locking in getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgOjtGetMentorEvaluationExercise.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgOjtGetMentorEvaluationExercise();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public CharSequence getContent(final Context context) {
        return null;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(final Context context) {
        final NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        sb.append(msgObj.getNameStringBuilder(context));
        sb.append(context.getString(R.string.your_work_been_reviewed));
        return sb;
    }

    @Override
    public void onItemClick(Activity context) {
        // Unlike the ask-exercise message, this sets the web page title, here from
        // submitSessionTitle.
        new UmuWebActivity.WebActivityBuilder(context, msgInfo.submitSessionShareUrl)
                .setTitle(msgInfo.submitSessionTitle)
                .open();
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.submitSessionTitle);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // A folded message shows the group title and an unfolded one the session title. Both come
        // from msgObj, not msgInfo.
        if (msgObj.isFold()) {
            builder.append(msgObj.getGroupTitle());
        } else {
            builder.append(msgObj.getSessionTitle());
        }
        return builder;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public void onCardClick(Activity context) {
        onItemClick(context);
    }
}
