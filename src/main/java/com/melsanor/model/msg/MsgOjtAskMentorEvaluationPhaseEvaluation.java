/*
 * Describes a mentoring message that asks the reader to give a stage review. The title joins the
 * sender's name with that request, and the card shows groupTitle with headImg as its image and no
 * content text. Item taps and the left button both open an evaluation page built from
 * evaluationUrl with three query parameters. Card taps open the group page at assignGroupUrl
 * instead.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;
import app.callback3.ObjectCallback;

public class MsgOjtAskMentorEvaluationPhaseEvaluation extends MsgBase {

    /**
     * Lazily created shared instance, volatile for the double-checked lock in getDefault.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgOjtAskMentorEvaluationPhaseEvaluation.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgOjtAskMentorEvaluationPhaseEvaluation();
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
        sb.append(context.getString(R.string.please_make_stage_review));
        return sb;
    }

    @Override
    public void onItemClick(Activity context) {
        // Passes a null callback, which onLeftButtonClick does not read, so item taps open the
        // same evaluation page as the left button.
        onLeftButtonClick(context, null);
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(final Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.groupTitle);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(final Context context) {
        // Null content leaves the card with only its title and image.
        return null;
    }

    @Override
    public int getViewType() {
        return 14;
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
        // Unlike item taps and the left button, card taps go to the group page rather than the
        // evaluation page.
        new UmuWebActivity.WebActivityBuilder(context, msgInfo.assignGroupUrl).open();
    }

    @Override
    public String getLeftButtonText(Activity context) {
        return context.getString(R.string.go_to_comment2);
    }

    @Override
    public void onLeftButtonClick(Activity context, ObjectCallback callback) {
        // Each appendParam result feeds the next call, so the parameters are added in the order
        // act, id, fromTo: evaluationUrl plus act=reviews, id=traineeStudentId and
        // fromTo=mentorTask. TeacherUtil.appendParam decides how the separators are written.
        String url = TeacherUtil.appendParam(msgInfo.evaluationUrl, "act", "reviews");
        url = TeacherUtil.appendParam(url, "id", msgInfo.traineeStudentId);
        url = TeacherUtil.appendParam(url, "fromTo", "mentorTask");
        new UmuWebActivity.WebActivityBuilder(context, url).open();
    }
}
