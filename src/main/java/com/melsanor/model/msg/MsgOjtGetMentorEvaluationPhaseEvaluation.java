/*
 * Describes the message that a mentor has reviewed the reader's study, in two forms chosen by
 * hasSessionInfo: a session form when sessionType is present and a group form when it is not. That
 * one check drives the tap target, card title, card content and image type, so they agree as long
 * as sessionType does not change between calls. The title always joins the sender's name with the
 * review notice.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

public class MsgOjtGetMentorEvaluationPhaseEvaluation extends MsgBase {

    /**
     * Lazily created shared instance, volatile for the double-checked lock in getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgOjtGetMentorEvaluationPhaseEvaluation.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgOjtGetMentorEvaluationPhaseEvaluation();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 有 sessionType 时按课程处理，否则按小组处理
     */
    private boolean hasSessionInfo() {
        // Only null selects the group form; an empty sessionType still counts as session info.
        return msgInfo.sessionType != null;
    }

    @Override
    public CharSequence getContent(final Context context) {
        return null;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(final Context context) {
        final NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder();
        sb.append(msgObj.getNameStringBuilder(context));
        sb.append(context.getString(R.string.give_review_your_study));
        return sb;
    }

    @Override
    public void onItemClick(Activity context) {
        if (hasSessionInfo()) {
            // The session form opens sessionShareUrl with sessionTitle as the page title.
            new UmuWebActivity.WebActivityBuilder(context, msgInfo.sessionShareUrl)
                    .setTitle(msgInfo.sessionTitle).open();
        } else { // 小组页面
            // The group form opens groupUrl without setting a page title.
            new UmuWebActivity.WebActivityBuilder(context, msgInfo.groupUrl).open();
        }
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // With sessionType set, the card title is sessionTitle and the content is groupTitle. With
        // sessionType null, the title is groupTitle and the content is null.
        builder.append(hasSessionInfo() ? msgInfo.sessionTitle : msgInfo.groupTitle);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        if (hasSessionInfo()) {
            NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
            builder.append(msgInfo.groupTitle);
            return builder;
        } else {
            return null;
        }
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public int getCardImgType() {
        // Image type 2 for the session form and 1 for the group form. getCardImgUrl returns
        // headImg in both forms.
        return hasSessionInfo() ? 2 : 1;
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
