/*
 * Renders the group-sent notice a teacher gets when a homework or in-class practice submission
 * receives judgements, through one shared instance. getTitle lists the nonzero vote and comment
 * counts as the student variant does, but it switches the text-comment phrase to its joining form
 * when an earlier count was written. Outside English mode it also puts the folded message count
 * from fold_num into the pluralized wording. The card title is the submission title, the card
 * content comes from the superclass, and a tap opens the submission's share page.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import app.span.NullSafeSpannableBuilder;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

/**
 * 作业或随堂练习有评论[老师收，群发]
 */
public class MsgHomeworkJudge4Teacher extends MsgHomeworkBase {
    /**
     * Lazily created singleton, kept volatile so that the double-checked locking in getDefault
     * publishes a fully built instance to other threads.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgHomeworkJudge4Teacher.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgHomeworkJudge4Teacher();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        spb.append(msgObj.getSessionTitle());
        // The returned card content is produced by the MsgHomeworkBase implementation for the same
        // context.
        return super.getCardContent(context);
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder spb = new NullSafeSpannableBuilder();
        // The card title stays empty when the submission has no title.
        if (msgInfo.submitSessionTitle != null) {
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
            int voteNumber = NumberUtil.parseInt(msgInfo.goodsNum);
            int unVoteNumber = NumberUtil.parseInt(msgInfo.improveNum);
            int commentVoiceNumber = NumberUtil.parseInt(msgInfo.voiceNum);
            int commentTextNumber = NumberUtil.parseInt(msgInfo.textNum);
            // Records whether an upvote, downvote or voice-comment phrase has already been
            // written, so that the text-comment phrase can take its joining form.
            boolean isHasVote = false;
            String comma = context.getString(R.string.account_comma);
            if (voteNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.upvote_p, voteNumber, voteNumber));
                stringBuilder.append(comma);
                isHasVote = true;
            }
            if (unVoteNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.downvote, unVoteNumber, unVoteNumber));
                stringBuilder.append(comma);
                isHasVote = true;
            }
            if (commentVoiceNumber > 0) {
                stringBuilder.append(context.getResources().getQuantityString(R.plurals.comment_voice_p, commentVoiceNumber, commentVoiceNumber));
                stringBuilder.append(comma);
                isHasVote = true;
            }
            if (commentTextNumber > 0) {
                // For example, 1 upvote with 3 text comments uses comment_text_p_and for quantity
                // 3, while 3 text comments alone use comment_text_p.
                int id = isHasVote ? R.plurals.comment_text_p_and : R.plurals.comment_text_p;
                stringBuilder.append(context.getResources().getQuantityString(id, commentTextNumber, commentTextNumber));//续加逗号
                stringBuilder.append(comma);
            }


            activity = stringBuilder.toString();
            // Removes the trailing separator, so the summary ends with its last phrase, or stays
            // empty when every count is zero.
            if (activity.endsWith(comma)) {
                activity = activity.substring(0, activity.length() - comma.length());
            }
        }
        int foldNum = NumberUtil.parseInt(msgObj.fold_num);
        // English mode uses a fixed string with no count. Other languages pick a plural form for
        // foldNum and insert it, so fold_num "5" selects the form for 5 and shows 5.
        boolean isEnglishMode = LanguageUtil.getLanguage() == LanguageUtil.Language.English;
        String stringMiddle = msgInfo.isPractice() ?
            (isEnglishMode ? context.getString(R.string.msg_title_practice_comment_for_teacher_en): context.getResources().getQuantityString(R.plurals.msg_title_practice_comment_for_teacher,foldNum,foldNum)):
            (isEnglishMode ? context.getString(R.string.msg_title_homework_comment_for_teacher_en): context.getResources().getQuantityString(R.plurals.msg_title_homework_comment_for_teacher,foldNum,foldNum));
        // Formats through the context from XApplication.getTopContext rather than the passed one,
        // filling message_clone with the middle wording and the activity summary.
        spb.append(XApplication.getTopContext().getString(R.string.message_clone, stringMiddle, activity));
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
