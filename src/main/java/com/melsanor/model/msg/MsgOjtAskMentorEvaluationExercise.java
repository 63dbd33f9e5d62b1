/*
 * Describes a mentoring message that asks the reader to comment on a submitted exercise. The title
 * joins the sender's name with that request, and the card shows the submitted session title above
 * the session title. There is no body text, and the view type and image type are fixed codes. Item
 * and card taps open sessionShareUrl, while the left button opens submitSessionShareUrl instead.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;
import app.callback3.ObjectCallback;

public class MsgOjtAskMentorEvaluationExercise extends MsgBase {

    /**
     * Lazily created shared instance. It is volatile so that the double-checked lock in getDefault
     * hands other threads a fully constructed object.
     */
    private static volatile MsgBase defaultInstance;

    /**
     * Every call returns the same object, so any message data set on it is shared by all callers
     * of getDefault.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgOjtAskMentorEvaluationExercise.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgOjtAskMentorEvaluationExercise();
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
        sb.append(context.getString(R.string.submit_homework_please_comment));
        return sb;
    }

    @Override
    public void onItemClick(Activity context) {
        new UmuWebActivity.WebActivityBuilder(context, msgInfo.sessionShareUrl)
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
        builder.append(msgInfo.sessionTitle);
        return builder;
    }

    @Override
    public int getViewType() {
        return 14;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public void onCardClick(Activity context) {
        // Card taps reuse the item-tap route, so both open sessionShareUrl with no page title set.
        onItemClick(context);
    }

    @Override
    public String getLeftButtonText(Activity context) {
        return context.getString(R.string.go_to_comment2);
    }

    @Override
    public void onLeftButtonClick(Activity context, ObjectCallback callback) {
        // Opens submitSessionShareUrl, the page of the submitted work, rather than the
        // sessionShareUrl that onItemClick opens.
        new UmuWebActivity.WebActivityBuilder(context, msgInfo.submitSessionShareUrl).open();
    }
}
