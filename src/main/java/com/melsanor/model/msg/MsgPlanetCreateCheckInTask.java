/*
 * Builds the message-list entry for a newly created check-in task: a title made of the sender's
 * name and a localized sentence naming the circle, plus a card with the logo, task name and task
 * description. getDefault hands out one lazily created shared instance, and each method reads the
 * inherited msgInfo and msgObj fields. A tap on the card or on the item opens the message's url in
 * the in-app web page when a url is present.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

/**
 * 星球创建了打卡任务
 */
public class MsgPlanetCreateCheckInTask extends MsgBase {
    /**
     * Lazily created shared instance. Being volatile lets the double-checked locking in getDefault
     * hand other threads a fully constructed object.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetCreateCheckInTask.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetCreateCheckInTask();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        spannableString.append(msgObj.getNameStringBuilder(context));
        // A null or empty circle title becomes an empty string, so the format argument never
        // renders as the text "null".
        spannableString.append(context.getString(R.string.check_in_create, TextUtils.isEmpty(msgInfo.circleTitle) ? "" : msgInfo.circleTitle));
        return spannableString;
    }

    @Override
    public CharSequence getContent(Context context) {
        // No body text is produced; the details appear only in the card.
        return null;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public Object getCardIconUrl() {
        return msgInfo.logoUrl;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        return new NullSafeSpannableBuilder(msgInfo.taskName);
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {

        return new NullSafeSpannableBuilder(msgInfo.taskDesc);
    }

    @Override
    public void onCardClick(Activity activity) {
        // Card taps are routed to the same handler as item taps.
        onItemClick(activity);
    }

    @Override
    public void onItemClick(Activity activity) {
        // The cast requires this message's info to be a NormalMessageInfo; any other type throws
        // ClassCastException here.
        NormalMessageInfo msg = (NormalMessageInfo) this.msgInfo;
        String actionUrl = msg.url;
        // Without a url the tap does nothing.
        if (!TextUtils.isEmpty(actionUrl)) {
            new UmuWebActivity.WebActivityBuilder(activity, actionUrl).open();
        }
    }
}
