/*
 * Renders the notice a student gets when their homework or in-class practice submission is judged.
 * One shared instance is returned by getDefault, and its getters read the inherited msgObj and
 * msgInfo fields. The title joins the sender's name with a localized sentence that lists each
 * nonzero count of upvotes, downvotes, voice comments and text comments. The card puts the group
 * title and the session title in opposite slots depending on whether the message is folded, and a
 * tap opens the submission's share page.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习被评论[学生收]
 */
public class MsgHomeworkJudge4Student extends MsgHomeworkBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance to other threads.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        // The unlocked check skips the lock once the instance exists, and the second check inside
        // the lock stops two racing threads from each creating one.
        if (defaultInstance == null) {
            synchronized (MsgHomeworkJudge4Student.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkJudge4Student();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        // A folded message shows the group title as content, while getCardTitle then shows the
        // session title; an unfolded message shows the session title here instead.
        if (msgObj.isFold()) {
            spb.append(msgObj.getGroupTitle());
        }else {
            spb.append(msgObj.getSessionTitle());
        }
        return spb;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        if (msgObj.isFold()) {
            spb.append(msgObj.getSessionTitle());
            return spb;
        }
        // An unfolded card is titled with the submission title, and the title stays empty when
        // msgInfo or that title is missing.
        if (msgInfo != null && msgInfo.submitSessionTitle != null) {
            spb.append(msgInfo.submitSessionTitle);
        }
        return spb;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getNameStringBuilder(context));

        StringBuilder stringBuilder = new StringBuilder();
        String activity = "";
        if (msgInfo != null) {
            // NumberUtil.parseInt turns each count string into an int. Only counts above zero add
            // a pluralized phrase, and each phrase is followed by the localized comma.
            int voteNumber = NumberUtil.parseInt(msgInfo.goodsNum);
            int unVoteNumber = NumberUtil.parseInt(msgInfo.improveNum);
            int commentVoiceNumber = NumberUtil.parseInt(msgInfo.voiceNum);
            int commentTextNumber = NumberUtil.parseInt(msgInfo.textNum);
            String account_comma = context.getString(R.string.account_comma);
            if (voteNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.upvote_p, voteNumber, voteNumber));
                stringBuilder.append(account_comma);
            }
            if (unVoteNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.downvote, unVoteNumber, unVoteNumber));
                stringBuilder.append(account_comma);
            }
            if (commentVoiceNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.comment_voice_p, commentVoiceNumber, commentVoiceNumber));
                stringBuilder.append(account_comma);
            }
            if (commentTextNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.comment_text_p, commentTextNumber, commentTextNumber));
                stringBuilder.append(account_comma);
            }

            activity = stringBuilder.toString();
            // Removes only the final separator. For example, 2 upvotes and 1 text comment build
            // "<2 upvotes><comma><1 text comment><comma>", which is cut to "<2 upvotes><comma><1
            // text comment>"; with every count at zero, activity stays empty.
            if (activity.endsWith(account_comma)) {
                activity = activity.substring(0, activity.length() - account_comma.length());
            }
        }
        // isPractice picks the practice or the homework wording, and message_clone joins that
        // wording with the activity summary.
        int stringRes = msgInfo.isPractice() ? R.string.msg_title_practice_comment_for_student: R.string.msg_title_homework_comment_for_student;
        spb.append(context.getString(com.melsanor.i18n.R.string.message_clone, context.getString(stringRes), activity));
        return spb;
    }

    @Override
    public void onItemClick(Activity activity) {
        // Opens a web page at the submission's share URL, titled with the submission title.
        new UmuWebActivity.WebActivityBuilder(activity, msgInfo.submitSessionShareUrl)
            .setTitle(msgInfo.submitSessionTitle)
            .open();
    }
}
