/*
 * Describes the message telling a learner they have been given a mentor. The title is a fixed
 * localized string without a sender name, and the card shows userName above phone with image type
 * -1. Item and card taps open profileUrl in the in-app web page and do nothing when it is null or
 * empty. Its behaviour matches the become-mentor message apart from the title string.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgOjtStudentGetMentor extends MsgBase {

    /**
     * Lazily created instance shared by all getDefault callers through double-checked locking.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgOjtStudentGetMentor.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgOjtStudentGetMentor();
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
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(context.getString(R.string.you_have_mentor));
        return builder;
    }

    @Override
    public void onItemClick(Activity context) {
        final String url = msgInfo.profileUrl;
        // isEmpty treats null and "" alike, so a missing profile link turns the tap into a no-op.
        if (!TextUtils.isEmpty(url)) {
            new UmuWebActivity.WebActivityBuilder(context, url).open();
        }
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.userName);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.phone);
        return builder;
    }

    @Override
    public int getViewType() {
        return 23;
    }

    @Override
    public int getCardImgType() {
        return -1;
    }

    @Override
    public void onCardClick(Activity context) {
        // Card taps reuse the profile route, including its empty-URL check.
        onItemClick(context);
    }
}
