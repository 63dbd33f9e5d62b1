/*
 * Describes the message telling a mentor that a new task has been assigned. The title joins the
 * sender's name with that notice, and the card shows groupTitle with headImg and no content text.
 * Item and card taps both open assignGroupUrl in the in-app web page. Body content is null, and
 * the view type and image type are fixed codes.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgOjtAssignMentorshipTaskForMentor extends MsgBase {

    /**
     * Shared, lazily built instance, volatile so the double-checked lock below publishes it fully.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgOjtAssignMentorshipTaskForMentor.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgOjtAssignMentorshipTaskForMentor();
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
        sb.append(context.getString(R.string.new_task_has_been_you));
        return sb;
    }

    @Override
    public void onItemClick(Activity context) {
        // Opens assignGroupUrl with no explicit page title. onCardClick routes here too.
        new UmuWebActivity.WebActivityBuilder(context, msgInfo.assignGroupUrl).open();
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.groupTitle);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        // Null content leaves the card with its title and image only.
        return null;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public int getCardImgType() {
        return 1;
    }

    @Override
    public String getCardImgUrl() {
        return msgInfo.headImg;
    }

    @Override
    public void onCardClick(Activity context) {
        onItemClick(context);
    }
}
